/*
 * Base dialog fragment that, on each onCreateDialog, gives subclasses a fresh AlertDialog.Builder
 * bound to the host activity and that activity's LayoutInflater. A subclass calls
 * super.onCreateDialog first, then configures getBuilder() and creates its own dialog from it.
 * Three listener interfaces and matching protected fields are declared here for subclasses to use
 * and assign.
 */
package com.belmedor.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.ArrayList;

public class ParentDailog extends DialogFragment {

	private AlertDialog.Builder builder;
	protected int dialogAction;
	protected NoticeDialogListener mListener;
	protected MessageDialogListener messageDialogListener;
	protected LayoutInflater inflater;
	protected LongClickListener longClickListener;
	
	
	/**
	 * Used as is, this returns an alert dialog with nothing set on the builder.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		createDialog();
		return getBuilder().create();
	}

	/**
	 * Needs an attached activity, since both the builder and the inflater come from getActivity().
	 */
	private void createDialog() {
		setBuilder(new AlertDialog.Builder(getActivity()));
		inflater = getActivity().getLayoutInflater();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}
	
	/**
	 * Callbacks for dialogs that return a list of chosen integers or a seek bar value.
	 */
	public interface NoticeDialogListener {
		public void onDialogPositiveClick(DialogFragment dialog,ArrayList<Integer> list);
		public void onDialogNegativeClick(DialogFragment dialog);
		public void onSeekBarProgressChanged(DialogFragment dialog,int progress);
		

	}
	/**
	 * The action code lets a single listener tell apart which message dialog was answered.
	 */
	public interface MessageDialogListener {
		public void onDialogPositiveClick(DialogFragment dialog,int action);
		public void onDialogNegativeClick(DialogFragment dialog,int action);
		
		

	}
	
	public interface LongClickListener {
		public void onMyItemLongClickListener(DialogFragment dialog,int action,int position, ListView list);
		

	}

	public AlertDialog.Builder getBuilder() {
		return builder;
	}

	public void setBuilder(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	
}
