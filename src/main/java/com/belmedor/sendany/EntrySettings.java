/*
 * Holds the data for one listing row, stored as strings set by callers, and formats size and
 * modification time for display. The size getter reads entrySize as a byte count and scales it to
 * decimal units, unless setWhat has set "download", in which case the text is returned as stored.
 * getLongFileSize instead parses the leading number of the stored text. getLastModified reads
 * modified as epoch milliseconds and renders it through a default-zone Calendar, showing "-" for
 * "0".
 */
package com.belmedor.sendany;

import java.text.DecimalFormat;
import java.util.Calendar;

public class EntrySettings {

	private String entryName;
	private String filePath;
	private String entrySize;
	private boolean isDir;
	private int childernCount;
	private String modified;
	private String fileType;
	private String id;
	private String source;
	/**
	 * Defaults to empty so getEntrySize formats sizes unless setWhat has set "download".
	 */
	private String what="";

	public EntrySettings() {
	
	}

	
	
	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	
	public String getEntrySize() {
		try {
			String mystring ;
			// A stored "1500" becomes format(1500), giving " 1.50 Kb"; "download" entries skip
			// parsing.
			if(!what.equals("download")){
				long value=Long.parseLong(entrySize);
				
				mystring= format(value);
				
			}else mystring=entrySize;
			return mystring;
		} catch (NumberFormatException e) {
			return entrySize;
		}

	}
	/**
	 * Thresholds are powers of 1000, not 1024, and the pattern's leading space prefixes every
	 * result, e.g. 2500000 gives " 2.50 Mb". Anything from 1e9 upward, however large, is shown in
	 * Gb.
	 */
	private String format(double value){
		String mystring;
		DecimalFormat df = new DecimalFormat(" #.##");
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		
		 {
			if (value < 1000) {
				 mystring = df.format(value) + " "
						+ "Byte";
			} else if (value < 1000000 && value >= 1000) {
				 mystring = df.format(value / 1000) + " "
						+ "Kb";
			} else if (value >= 1000000 && value < 1000000000) {
				 mystring = df.format(value / 1000000) + " "
						+ "Mb";
			} else {
				 mystring = df.format(value / 1000000000) + " "
						+ "Gb";
			}
		}
		return mystring;
	}

	/**
	 * @param entrySize
	 *            the entrySize to set
	 */
	public void setEntrySize(String entrySize) {
		this.entrySize = entrySize;
	}

	/**
	 * Reads the stored text, not the formatted one, keeping only what precedes the first space:
	 * "12.50 Kb" gives 12.5 and drops the unit. Text that is not a number throws
	 * NumberFormatException.
	 */
	public double getLongFileSize() {
		String mystring;
		if(entrySize.contains(" "))
		  mystring=entrySize.substring(0, entrySize.indexOf(" "));
		else
			mystring=entrySize;
		
		return Double.parseDouble(mystring);
	}

	/**
	 * @return the isDir
	 */
	public boolean isDir() {
		return isDir;
	}

	/**
	 * @param isDir
	 *            the isDir to set
	 */
	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}

	/**
	 * @return the childernCount
	 */
	public int getChildernCount() {
		return childernCount;
	}

	/**
	 * @param childernCount
	 *            the childernCount to set
	 */
	public void setChildernCount(int childernCount) {
		this.childernCount = childernCount;
	}

	/**
	 * @return the fileType
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * @param fileType
	 *            the fileType to set
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	
	public void setLastModified(String modified) {
		this.modified = modified;
	}
	public String getLastModified() {
		
		String mystring="-";
		// modified must be set before this call, since equals is called on it; "0" means no time
		// is known.
		if(modified.equals("0")){
			mystring="-";
		}else{
		 // Uses the default time zone, and minutes are not zero-padded, so 9:05 shows as "9:5".
		 Calendar c =Calendar.getInstance();
		   try {
			    c.setTimeInMillis(Long.parseLong(modified));
			      mystring=
					    c.get(Calendar.DAY_OF_MONTH)+"."+
						   (c.get(Calendar.MONTH)+1)+"."+
						   c.get(Calendar.YEAR)+"/"+
						   c.get(Calendar.HOUR_OF_DAY)+":"+
						   c.get(Calendar.MINUTE);
					    
			} catch (NumberFormatException e) {
				// an unparseable timestamp is shown as "-"
			}
		}
		
		return mystring;
	}



	public void setWhat(String what) {
		this.what = what;
	}



	public void setFilePath(String absolutePath) {
		this.filePath=absolutePath;
		
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public void setSource(String resource) {
		this.source=resource;	
	}
	


	public String getSource() {
	
		return source;
	}



}
