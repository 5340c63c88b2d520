/*
 * Models one row of the explorer lists: a display name, an icon and a flag marking whether the row
 * stands for a drive. getDriveList builds the drives, flagged true. getElementList takes one of
 * those drives, matches it by its localized name and returns category rows flagged false. The name
 * is the only link between the two lists, so a drive passed to getElementList must use the same
 * string resources as getDriveList.
 */
package com.belmedor.List;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belmedor.fileexplorer.R;

import java.util.ArrayList;

public class Elements {

	/**
	 * Display text; for a drive it is also the key that getElementList compares against.
	 */
	private String element;

	private Drawable icon;
	
	/**
	 * Set true only by getDriveList; every category row sets it false, as does a plain new
	 * Elements by default.
	 */
	private boolean isDrive;

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	

	/**
	 * Builds the category list for the given drive by comparing its name with localized strings,
	 * so drive must carry a name made from the same resources. The sdcard drive gets six entries;
	 * dropbox, onedrive, googledrive and ftpdirectory get only the all-elements entry with that
	 * drive's icon; any other name gives an empty list. A drive with a null name throws.
	 */
	public static ArrayList<Elements> getElementList(Context context, Elements drive) {

		ArrayList<Elements> elements = new ArrayList<Elements>();

		
		
		// One all-elements row is built before the branch, and each matching branch only sets its
		// icon and adds it, so it is always first. For sdcard the order is all elements, music,
		// image, pdf, video, office.
		Elements elementsName = new Elements();
		elementsName.setElement(context.getResources().getString(
				R.string.AllElements));
		elementsName.setDrive(false);

		// Exact, case-sensitive equals against the current locale's string, so a drive named under
		// another locale matches no branch.
		if (drive.getElement().equals(
				context.getResources().getString(R.string.sdcard))) {
					
			// On sdcard, the all-elements row reuses the sdcard drive icon.
			elementsName.setIcon(context.getResources().getDrawable(
					R.drawable.sdcard));
			elements.add(elementsName);
			
			// Each category is a separate object, so changing one row's icon or name leaves the
			// others alone.
			Elements music = new Elements();
			music.setElement(context.getResources().getString(
					R.string.music));
			music.setIcon(context.getResources().getDrawable(
					R.drawable.audio));
			music.setDrive(false);
			elements.add(music);
			
			Elements image = new Elements();
			image.setElement(context.getResources().getString(
					R.string.image));
			image.setIcon(context.getResources().getDrawable(
					R.drawable.foto));
			image.setDrive(false);
			elements.add(image);
			
			Elements pdf = new Elements();
			pdf.setElement(context.getResources().getString(
					R.string.pdf));
			pdf.setIcon(context.getResources().getDrawable(
					R.drawable.adobepdf));
			pdf.setDrive(false);
			elements.add(pdf);
			
			Elements video = new Elements();
			video.setElement(context.getResources().getString(
					R.string.video));
			video.setIcon(context.getResources().getDrawable(
					R.drawable.video));
			video.setDrive(false);
			elements.add(video);
			
			
			Elements office = new Elements();
			office.setElement(context.getResources().getString(
					R.string.office));
			office.setIcon(context.getResources().getDrawable(
					R.drawable.office));
			office.setDrive(false);
			elements.add(office);
		
		}

		else if (drive.getElement().equals(
				context.getResources().getString(R.string.dropbox))) {
			
			elementsName.setIcon(context.getResources().getDrawable(
					R.drawable.dropbox_n));

			elements.add(elementsName);
		}

		else if (drive.getElement().equals(
				context.getResources().getString(R.string.onedrive))) {

			
			elementsName.setIcon(context.getResources().getDrawable(
					R.drawable.onedrive));

			elements.add(elementsName);
		}

		else if (drive.getElement().equals(
				context.getResources().getString(R.string.googledrive))) {

			elementsName.setIcon(context.getResources().getDrawable(
					R.drawable.googledrive));

			elements.add(elementsName);
		}

		else if (drive.getElement().equals(
				context.getResources().getString(R.string.ftpdirectory))) {

			
			elementsName.setIcon(context.getResources().getDrawable(
					R.drawable.ftp));

			elements.add(elementsName);
		}

		// A name that matched no branch returns an empty list here, which the adapter shows as
		// zero rows.
		return elements;
	}

	/**
	 * Builds the five drives in a fixed order: sdcard, dropbox, onedrive, googledrive,
	 * ftpdirectory. Each name is the string that getElementList compares against, so a renamed
	 * resource must stay the same in both places.
	 */
	public static ArrayList<Elements> getDriveList(Context context) {

		// Each call builds a new list and new objects, so callers may change the result without
		// affecting later calls.
		ArrayList<Elements> elements = new ArrayList<Elements>();
		
		Elements sdcardElement = new Elements();
		
		sdcardElement.setElement(context.getResources().getString(
				R.string.sdcard));
		sdcardElement.setIcon((context.getResources().getDrawable(
				R.drawable.sdcard)));
		
		// Marks this row as a drive, unlike the category rows from getElementList.
		sdcardElement.setDrive(true);
		elements.add(sdcardElement);

			
		Elements dropboxElement = new Elements();
		dropboxElement.setElement(context.getResources().getString(
				R.string.dropbox));
		dropboxElement.setIcon((context.getResources().getDrawable(
				R.drawable.dropbox_n)));
	
		dropboxElement.setDrive(true);
		elements.add(dropboxElement);
		
		Elements oneDriveElement = new Elements();
		oneDriveElement.setElement(context.getResources().getString(
				R.string.onedrive));
		oneDriveElement.setIcon((context.getResources().getDrawable(
				R.drawable.onedrive)));
	
		oneDriveElement.setDrive(true);
		elements.add(oneDriveElement);

		Elements googleDriveElement = new Elements();
		googleDriveElement.setElement(context.getResources().getString(
				R.string.googledrive));
		googleDriveElement.setIcon((context.getResources().getDrawable(
				R.drawable.googledrive)));

		googleDriveElement.setDrive(true);
		elements.add(googleDriveElement);
		
		Elements ftpElement = new Elements();
		ftpElement.setElement(context.getResources().getString(
				R.string.ftpdirectory));
		ftpElement.setIcon((context.getResources().getDrawable(
				R.drawable.ftp)));
	
		ftpElement.setDrive(true);
		elements.add(ftpElement);
		
		return elements;
	}


	public boolean isDrive() {
		return isDrive;
	}

	public void setDrive(boolean isDrive) {
		this.isDrive = isDrive;
	}

}
