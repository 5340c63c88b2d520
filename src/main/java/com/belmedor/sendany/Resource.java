/*
 * Shared constants: folder paths under the external storage root, string keys and integer codes.
 * The paths are computed once, when the class is first loaded, from
 * Environment.getExternalStorageDirectory. The int codes fall into ranges: 0 to 5 for status and
 * message kinds, 1000 to 1102 for image edits and requests, 2000 to 2003 for list operations and
 * 4000 to 4002 for scanning and navigation. All int codes here are distinct.
 */
package com.belmedor.sendany;

import android.os.Environment;

public class Resource {
	/**
	 * The folder names, spelling included, are part of the on-disk path, so editing one points the
	 * app at a different folder.
	 */
	public final static String ROOT_DIR_SCANN=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"My Scanned Documentes" ;
	public final static String ROOT_DIR_SMS=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"My SMS PDF Documents" ;
	public final static String ROOT_DIR=Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String DIALOG_ACTION="dialog Action";
	public static final String DIALOG_TITLE="title";
	public static final String DIALOG_MESSAGE_CONTENT="Info";
	public static final String DIALOG_OK_BTN="Ok Btn Text";
	public static final String DIALOG_cancel_BTN="cancel Btn";
	public static final String IMAGE_FILE_ITEM_CLICKED_PATH="Image file from the list when clicked";
	public static final String FILE_RETRIEVED = "FILE RETRIEVED";
	public static final String INDEX_RETRIEVED = "index retrieved";
	public static final String FILE_NAME_TO_CROP ="crop this file";
	public static final String SELECTED_ITEM_ON_LONG_CLICK="selected item on long click";
	public static final String SELECTED_IMAGE_FILE_INDEX="Image File index selected from the list";
	public static final String SAVE_FILENAME="file name Extra got from Filename dialog";
	public static final String SELECTED_OPERATION="Op";
	/**
	 * INFO shares the value 2 with no other constant in this range, so handlers can switch on
	 * these codes directly.
	 */
	public static final int AUTHENTICATE_SESSION=1;
	public static final int STATUS=0;
	public static final int INFO=2;
	public static final int EXCEPTION=3;
	public static final int DROPBOX_EXCEPTION=4;
	public static final int MAIL=5;
	public static final int DELETE_ITEMS=2000;
	public static final int SEND_DROPBOX=2001;
	public static final int SEND_EMAIL=2002;
	public static final int CHECK_MULTIPLE=2003;
	public static final int BACK_PRESSED=4001;
	
	
	public static final int FINISH_SCANNING=4000;
	public static final int NEW_FILE=4002;
	
	
	
	
	/**
	 * ROTATE_IMAGE takes 1000 and SCALE_IMAGE 1001, so numeric order does not follow declaration
	 * order.
	 */
	public static final int SCALE_IMAGE=1001;
	public static final int ROTATE_IMAGE=1000;
	public static final int CROP_IMAGE=1002;
	public static final int LIGHTEN_IMAGE=1003;
	public static final int CONTRAST_IMAGE=1004;
	public static final int ITEM_LONG_CLICK=1005;
	public static final int VIEW_MESSAGE_DIALOG=1006;
	public static final int FILE_EXIST=1008;
	public static final int REQUEST_SAVE_FILE_NAME=1100;
	public static final int NEW_PICTURE=1101;
	public static final int EDIT_IMAGE_REQUEST=1102;
	

}
