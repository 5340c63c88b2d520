/*
 * Binds a list of EntrySettings to rows inflated from list_row_allfiles. The constructor takes the
 * inflater from the activity and then calls initialize, which loads every icon drawable once from
 * the context's resources. getView picks the texts and the icon for each row. A folder row shows
 * its child count. A file row gets a type label and icon chosen by matching its name, plus the
 * formatted size and date from EntrySettings. Image files first try a 100 by 100 thumbnail decoded
 * from the local path through WorkBitmap. The drive value changes only the empty-folder text.
 */
package com.belmedor.sendany;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.imageHandling.WorkBitmap;

import java.io.File;
import java.util.ArrayList;

public class ListRowAdapter extends BaseAdapter {

	
	/**
	 * Kept by reference, not copied, so later changes the caller makes to the list appear the next
	 * time rows are bound.
	 */
	private ArrayList<EntrySettings> entrySettingsArray;
	public Context context;	
	/**
	 * This adapter's own, so no adapter keeps an earlier activity alive; when the activity is null
	 * it stays null, and initialize still dereferences context.
	 */
	private LayoutInflater inflater = null;
	private  Drawable fileImage;
	private  Drawable mp3FileImage ;
	private  Drawable txtFileImage ;
	private  Drawable pdfFileImage ;
	private  Drawable imageFileImage ;
	private  Drawable videoFileImage ;
	private  Drawable powerpointFileImage ;
	private  Drawable wordFileImage ;
	private  Drawable excelFileImage ;
	Drawable folderImage;
	/**
	 * Icon resource ids; txt files use the same generic file icon as unknown types.
	 */
	private final int fileResource=R.drawable.file;
	private final int folderResource=R.drawable.folder;
	private final int mp3Resource=R.drawable.audio;
	private final int txtResource=R.drawable.file;
	private final int pdfResource=R.drawable.adobepdf;
	private final int imageResource=R.drawable.foto;
	private final int videoIconResource=R.drawable.video;
	private final int powerpointIconResource=R.drawable.powerpoint;
	private final int wordIconResource=R.drawable.word;
	private final int excelIconResource=R.drawable.excel;
	/**
	 * Compared with ItemDetailFragment.ONE_DRIVE in getView to blank the labels of empty folders.
	 */
	private int drive;

	public ListRowAdapter( Activity activity,ArrayList<EntrySettings> entrySettingsArray,int drive) {
		this.drive=drive;
		
		this.entrySettingsArray = entrySettingsArray;
		context = activity;
		if(activity!=null)
        inflater = (LayoutInflater)activity.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		else
			Log.i("actvitiy-.-------------------------","nulllllll");
		// Must run after context is assigned, because initialize reads all resources through it.
		initialize();
		
	}
	/**
	 * Loads each drawable once, so getView only swaps references; every row showing a given icon
	 * shares the same Drawable instance.
	 */
	private void initialize(){
		 folderImage = context.getResources().getDrawable(folderResource);
		 fileImage = context.getResources().getDrawable(fileResource);
		 mp3FileImage = context.getResources().getDrawable(mp3Resource);
		 txtFileImage = context.getResources().getDrawable(txtResource);
		 pdfFileImage = context.getResources().getDrawable(pdfResource);
		 imageFileImage = context.getResources().getDrawable(imageResource);
		 videoFileImage = context.getResources().getDrawable(videoIconResource);
		 powerpointFileImage = context.getResources().getDrawable(powerpointIconResource);
		 wordFileImage = context.getResources().getDrawable(wordIconResource);
		 excelFileImage = context.getResources().getDrawable(excelIconResource);
		
	}

	@Override
	public int getCount() {
		if (entrySettingsArray != null)
			return entrySettingsArray.size();
		else 
			return 0;
	}

	@Override
	public EntrySettings getItem(int position) {
		if (entrySettingsArray != null)
			return entrySettingsArray.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}
	
	
	/**
	 * Reuses convertView when the list offers one, so every field set here must be set on each
	 * path or stale text from an earlier row remains; folders clear lastModified.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_allfiles, null);
			
		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView artist = (TextView) vi.findViewById(R.id.artist);
		TextView duration = (TextView) vi.findViewById(R.id.duration);
		TextView lastModified = (TextView) vi.findViewById(R.id.lastChanged);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_file_icont);
		
		// Setting all values in listview
		EntrySettings entry=entrySettingsArray.get(position);
		
		if(entry!=null){
		   title.setText(entry.getEntryName());
		   
		   if(entry.isDir()){
			   // Child count picks the text: 0 gives the empty labels, 1 the singular labels, and
			   // more puts the count in both fields, e.g. 5 gives "5 " followed by the enries
			   // string.
			   if(entry.getChildernCount()==0){
				   // OneDrive hides the empty-folder labels and leaves both fields blank.
				   if(drive!=ItemDetailFragment.ONE_DRIVE){
				   duration.setText(context.getResources().getString(R.string.empty));
				   artist.setText(context.getResources().getString(R.string.folder_empty));
				   }else{
					   duration.setText("");
					   artist.setText("");   
				   }
			   }else if(entry.getChildernCount()==1){
				   // The count gets a leading space and no space before the label, giving " 1"
				   // followed by the entry string.
				   duration.setText(" "+entry.getChildernCount()+context.getResources().getString(R.string.entry));
				   artist.setText(context.getResources().getString(R.string.one_enty));
			   }else{
				   duration.setText(entry.getChildernCount()+" "+context.getResources().getString(R.string.enries));
				   artist.setText(entry.getChildernCount()+" "+context.getResources().getString(R.string.enries));   
			   }
			   
			   thumb_image.setImageDrawable(folderImage);
			   // Clears the date so a recycled view that last showed a file loses its old date.
			   lastModified.setText("");
		   }else { 			   
			   
			   // The type is found by substring anywhere in the name, not only at the end, and the
			   // first matching branch wins, so "a.mp3.txt" shows as audio. Audio and video tests
			   // are lowercase only, while image tests also accept uppercase.
			   if(entry.getEntryName().contains(".mp3") || 
					   entry.getEntryName().contains(".wav") ||
					   entry.getEntryName().contains(".m4a") || 
					   entry.getEntryName().contains(".wma") || 
					   entry.getEntryName().contains(".amr") || 
					   entry.getEntryName().contains(".aac")
					  ){
				   artist.setText(context.getResources().getString(R.string.audio));
			       thumb_image.setImageDrawable(mp3FileImage);
			   }else if(entry.getEntryName().contains(".mp4") || 
					   entry.getEntryName().contains(".mov") || 
					   entry.getEntryName().contains(".avi") || 
					   entry.getEntryName().contains(".mpeg") || 
					   entry.getEntryName().contains(".3gp") 
				      ){
				   artist.setText(context.getResources().getString(R.string.video));
			       thumb_image.setImageDrawable(videoFileImage);
			   } 
			   else if(entry.getEntryName().contains(".pdf")){
				
					   // PDFs share the text label with .txt files but get their own icon.
					   artist.setText(context.getResources().getString(R.string.text));
					   thumb_image.setImageDrawable(pdfFileImage);
				   
			   }else if(entry.getEntryName().contains(".txt")){
				   
					   artist.setText(context.getResources().getString(R.string.text));
					   thumb_image.setImageDrawable(txtFileImage);
					    
			   }else if(entry.getEntryName().contains(".jpg") || 
					   entry.getEntryName().contains(".png")||
					   entry.getEntryName().contains(".bmp")||
					   entry.getEntryName().contains(".jpeg")||
					   entry.getEntryName().contains(".JPG") || 
					   entry.getEntryName().contains(".PNG")||
					   entry.getEntryName().contains(".BMP")||
					   entry.getEntryName().contains(".JPEG")){
				   artist.setText(context.getResources().getString(R.string.foto));
				   Bitmap bitmap;
				   // Decodes from the local file each time the row is bound. A null result, from a
				   // missing path, a missing file or a failed decode, falls back to the generic
				   // image icon.
				   if((bitmap=decodeSampledBitmapFromFile(entry))!=null)			   						   					    
					     thumb_image.setImageBitmap(bitmap);
				   else thumb_image.setImageDrawable(imageFileImage);
			   }else if(entry.getEntryName().contains(".doc") || 
					   entry.getEntryName().contains(".docx")){
				   artist.setText(context.getResources().getString(R.string.office));
			       thumb_image.setImageDrawable(wordFileImage);
			   }else if((entry.getEntryName().contains(".xls") || 
					   entry.getEntryName().contains(".xlsx"))){
				   artist.setText(context.getResources().getString(R.string.office));
			       thumb_image.setImageDrawable(excelFileImage);
			   }else if((entry.getEntryName().contains(".ppt") || 
					   entry.getEntryName().contains(".pptx"))){
				   artist.setText(context.getResources().getString(R.string.office));
			       thumb_image.setImageDrawable(powerpointFileImage);
			   }else{
				   artist.setText(context.getResources().getString(R.string.file));
			       thumb_image.setImageDrawable(fileImage);
			   }
			   // Both strings come already formatted from the EntrySettings getters.
			   duration.setText(entry.getEntrySize());   
			   lastModified.setText(entry.getLastModified());
		   }

		}
		return vi;
	}

	/**
	 * Returns null unless the entry has a file path and that file exists; otherwise it returns
	 * what WorkBitmap produces when called with 100 and 100.
	 */
	public Bitmap decodeSampledBitmapFromFile(EntrySettings entry){
		  Bitmap bitmap=null;
		  if(entry.getFilePath()!=null ){
			   File imageFile = new File(entry.getFilePath());
			  if(imageFile.exists()){
				 WorkBitmap wbitmap= new WorkBitmap(imageFile);				 
			      bitmap=wbitmap.decodeSampledBitmapFromFile(100, 100);
			
			  }
		  }
		  return bitmap;
	  }
}
