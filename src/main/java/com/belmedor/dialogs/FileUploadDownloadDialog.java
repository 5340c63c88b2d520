/*
 * Asks the user to confirm one transfer between the device and OneDrive, Dropbox or an FTP server,
 * then runs it behind a horizontal progress dialog. onCreateDialog labels the dialog through
 * initializeDialog() and, on the positive button, routes the argument bundle by service and
 * direction to one of six do* methods. FTP and Dropbox work runs in an AsyncTask whose listener
 * feeds progress back, while OneDrive uses the client's own async calls and keeps the returned
 * operation in a field so a cancel can stop it. Each path closes its progress dialog when the
 * transfer ends, and outcomes go to showToast, which only writes to the log.
 */
package com.belmedor.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.belmedor.dropbox.AuthSession;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.io.FileManagement;
import com.belmedor.ftp.FTP;
import com.belmedor.oneDrive.OneDrive_FolderDetailFragment;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.microsoft.live.LiveDownloadOperation;
import com.microsoft.live.LiveDownloadOperationListener;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveUploadOperationListener;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Confirmation dialog for one upload or download. The arguments choose the service by WHAT
 * (ONE_DRIVE, DROPBOX or FTP_DRIVE) and the direction by TASK (TASK_UPLOAD or TASK_DOWNLOAD). Any
 * other value does nothing.
 */
public class FileUploadDownloadDialog extends ParentDailog
{
	/**
	 * Running byte count for the FTP listeners, divided by the bundle's "size" to get a percent.
	 * It is static, so every instance shares it; each FTP method sets it to 0 just before starting
	 * its transfer.
	 */
	static int buffer;
	/**
	 * OneDrive download in flight, set by doOneDriveDownloadListener; the cancel listeners stop it
	 * when it is non-null.
	 */
	private LiveDownloadOperation operation;
	/**
	 * OneDrive upload in flight, set by doOneDriveUpload.
	 */
	private LiveOperation loperation;
	/**
	 * Button labels chosen by initializeDialog() from TASK; with any other TASK they stay null.
	 */
	private String okButton;
	private String cancelButton;
	


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		super.onCreateDialog(savedInstanceState);
		// Must run before the buttons are added, because it fills okButton and cancelButton, which
		// setPositiveButton and setNegativeButton read.
		initializeDialog();
		
		getBuilder()

		.setPositiveButton(okButton, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// The whole bundle is passed on, so each do* method reads its own keys such as
				// "id", "name" and "size" from it.
				Bundle b = getArguments();
				switch (b.getInt(ItemDetailFragment.WHAT))
				{
				case ItemDetailFragment.ONE_DRIVE:
					switch (b.getInt(ItemDetailFragment.TASK))
					{
					case ItemDetailFragment.TASK_UPLOAD:
						doOneDriveUpload(b);
						break;
					
					case ItemDetailFragment.TASK_DOWNLOAD:
						doOneDriveDownloadListener(b);
						break;
					}
					break;
					
				case ItemDetailFragment.DROPBOX:
					switch (b.getInt(ItemDetailFragment.TASK))
					{
					case ItemDetailFragment.TASK_UPLOAD:
						doDropBoxUpload(b);
						break;
					
					case ItemDetailFragment.TASK_DOWNLOAD:
						doDropBoxDownload(b);
						break;
					}
					break;
					
				case ItemDetailFragment.FTP_DRIVE:
					switch (b.getInt(ItemDetailFragment.TASK))
					{
					case ItemDetailFragment.TASK_UPLOAD:
						doFTPUpload(b);
						break;
					
					case ItemDetailFragment.TASK_DOWNLOAD:
						doFTPDownload(b);
						break;
					}
					break;
				}
				
			}
		}).setNegativeButton(cancelButton, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				// Only the OneDrive methods assign these fields, so for Dropbox and FTP both
				// checks find null and nothing more is cancelled.
				if (operation != null)
				{
					operation.cancel();
				}
				if (loperation != null)
				{
					loperation.cancel();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				dialog.cancel();
				if (operation != null)
				{
					operation.cancel();
				}
				if (loperation != null)
				{
					loperation.cancel();
				}
			}
		});

		return getBuilder().create();
	}

	/**
	 * Uploads the local file at path "id" into a "SDCard_Files" folder under the FTP login
	 * directory. Credentials are read on the calling thread before the task starts, and the final
	 * copies are what the background task captures; the result string, "done" or null, reaches
	 * onPostExecute.
	 */
	protected void doFTPUpload(Bundle b)
	{
		final Bundle bundle = b;
		final String server = FTP.getAuthParams(getActivity()).getServer();
		final String username = FTP.getAuthParams(getActivity()).getUsername();
		final String password = FTP.getAuthParams(getActivity()).getPassword();
		final int secure = FTP.getAuthParams(getActivity()).getSecurity(getActivity());
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		initializeDialog(progressDialog);
		progressDialog.show();
		new AsyncTask<Void, Integer, String>()
		{
			
			@Override
			protected String doInBackground(Void... params)
			{
				final FTPClient f = new FTPClient();
				try
				{
					// ftp4j accepts the security mode only before connect, so this order is
					// needed.
					f.setSecurity(secure);
					f.connect(server);
					f.login(username,password);
					// Binary type keeps the file bytes unchanged, where ASCII mode could rewrite
					// line endings.
					f.setType(FTPClient.TYPE_BINARY);
					try
					{
						// An FTPException here is swallowed, so a folder that already exists does
						// not stop the upload; changeDirectory below throws if the folder cannot
						// be entered.
						f.createDirectory("SDCard_Files");
					}
					catch (FTPException e1)
					{
						
					}
					// Relative to the login directory, where the folder was made, whether or not
					// that directory ends with "/".
					f.changeDirectory("SDCard_Files");
					final double fileSize = bundle.getDouble("size");
					File fileToUpload = new File(bundle.getString("id"));
					// A missing file skips the upload and falls through to return null, which
					// onPostExecute reports as "error".
					if(fileToUpload.exists())
					{
					// Reset before the transfer so the count starts from this file and not from an
					// earlier one.
					buffer=0;
					f.upload(fileToUpload, new FTPDataTransferListener()
					{
						
						@Override
						public void transferred(int length)
						{
							addDownloadedSize(length);
							// Example: 1000 bytes of a 3000-byte file give 0.333, and 33.33 + 0.5
							// truncates to 33; the added 0.5 rounds to the nearest percent instead
							// of cutting down.
							double per=buffer/fileSize;
							int percent=(int) ((per*100)+0.5);
							progressDialog.setProgress(percent);
						}

						private void addDownloadedSize(int length)
						{
							buffer=buffer+length;
						}

						@Override
						public void started()
						{
							
						}

						@Override
						public void failed()
						{
							// The upload then throws, and onPostExecute dismisses the progress
							// dialog.
							try
							{
								f.abortCurrentDataTransfer(true);
								f.disconnect(true);
							}
							catch ( IllegalStateException
									| IOException
									| FTPIllegalReplyException
									| FTPException e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void completed()
						{
							progressDialog.dismiss();
						}

						@Override
						public void aborted()
						{
							progressDialog.dismiss();
							try
							{
								f.abortCurrentDataTransfer(true);
								f.disconnect(true);
							}
							catch (IllegalStateException e)
							{
								e.printStackTrace();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (FTPIllegalReplyException e)
							{
								e.printStackTrace();
							}
							catch (FTPException e)
							{
								e.printStackTrace();
							}
						}
					});
					// upload blocks until the transfer ends, so reaching this line means it
					// finished without throwing.
					return "done";
					}
					else
					{
						Log.i("file doesnt exist", "false");
					}
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (FTPIllegalReplyException e)
				{
					e.printStackTrace();
				}
				catch (FTPDataTransferException e)
				{
					e.printStackTrace();
				}
				catch (FTPAbortedException e)
				{
					e.printStackTrace();
				}
				catch (FTPException e)
				{
					e.printStackTrace();
					
				}
				finally
				{
					// Runs on every path, so the connection does not outlive the transfer.
					disconnect(f);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				// A failed connect, login or transfer ends here without completed(), so the dialog
				// is closed here too.
				progressDialog.dismiss();
				showToast(result == null ? "error" : result);
			}
			
		}.execute(null,null,null);
	}

	/**
	 * Downloads the remote file "name" from the remote directory "id" into the local "FTP Files"
	 * folder. The name check runs first, so a bad name returns before any progress dialog or
	 * connection exists.
	 */
	public void doFTPDownload(Bundle b)
	{
		final Bundle bundle = b;
		if (!isPlainFileName(bundle.getString("name")))
		{
			showToast("invalid file name");
			return;
		}
		final String server = FTP.getAuthParams(getActivity()).getServer();
		final String username = FTP.getAuthParams(getActivity()).getUsername();
		final String password = FTP.getAuthParams(getActivity()).getPassword();
		final int secure = FTP.getAuthParams(getActivity()).getSecurity(getActivity());
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		initializeDialog(progressDialog);
		progressDialog.show();
		
		new AsyncTask<Void, Integer, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{

				final FTPClient f = new FTPClient();
				try
				{
					f.setSecurity(secure);
					f.connect(server);
					f.login(username,password);
					// The download below names the file without a path, so the working directory
					// has to be the file's folder first.
					f.changeDirectory(bundle.getString("id"));
					// isPlainFileName already ruled out separators and dot names, so this file
					// sits directly inside the local folder.
					File outputFile=new File(FileManagement.getFolderOnSDCard("FTP Files"),bundle.getString("name"));
					final double fileSize = bundle.getDouble("size");
					buffer=0;
					f.download(bundle.getString("name"), outputFile, new FTPDataTransferListener()
					{
						
						@Override
						public void transferred(int length)
						{
							addDownloadedSize(length);
							double per=buffer/fileSize;
							int percent=(int) ((per*100)+0.5);
							progressDialog.setProgress(percent);
						}

						private void addDownloadedSize(int length)
						{
							buffer+=length;
						}

						@Override
						public void started()
						{
							
						}

						@Override
						public void failed()
						{
							try
							{
								f.abortCurrentDataTransfer(true);
								f.disconnect(true);
							}
							catch (IllegalStateException e)
							{
								e.printStackTrace();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (FTPIllegalReplyException e)
							{
								e.printStackTrace();
							}
							catch (FTPException e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void completed()
						{
							progressDialog.dismiss();
						}

						@Override
						public void aborted()
						{
							progressDialog.dismiss();
							try
							{
								f.abortCurrentDataTransfer(true);
								f.disconnect(true);
							}
							catch (IllegalStateException e)
							{
								e.printStackTrace();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (FTPIllegalReplyException e)
							{
								e.printStackTrace();
							}
							catch (FTPException e)
							{
								e.printStackTrace();
							}
						}
					});
					return "done";
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (FTPIllegalReplyException e)
				{
					e.printStackTrace();
				}
				catch (FTPDataTransferException e)
				{
					e.printStackTrace();
				}
				catch (FTPAbortedException e)
				{
					e.printStackTrace();
				}
				catch (FTPException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Runs on every path, so the connection does not outlive the transfer.
					disconnect(f);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				// A failed connect, login or transfer ends here without completed(), so the dialog
				// is closed here too.
				progressDialog.dismiss();
				showToast(result == null ? "error" : result);
			}
			
		}.execute(null,null,null);
	}

	/**
	 * Starts an async upload of the local file at path "id" into the OneDrive folder whose id is
	 * under SDCARD_FOLDER_ID, keeping its local file name. The call returns at once; progress and
	 * the end arrive through the listener on the client's callbacks.
	 */
	public void doOneDriveUpload(Bundle b)
	{
		String itemId = b.getString("id");
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		initializeDialog(progressDialog);
		progressDialog.show();
		File fileToUpload = new File(itemId);
		loperation = OneDrive_FolderDetailFragment.getClient().uploadAsync(b.getString(OneDrive_FolderDetailFragment.SDCARD_FOLDER_ID), fileToUpload.getName(), fileToUpload, new LiveUploadOperationListener()
		{
			@Override
			public void onUploadProgress(int totalBytes, int bytesRemaining, LiveOperation operation)
			{
				int percentCompleted = FileUploadDownloadDialog.computePrecentCompleted(totalBytes, bytesRemaining);
				progressDialog.setProgress(percentCompleted);
			}

			@Override
			public void onUploadFailed(LiveOperationException exception, LiveOperation operation)
			{
				progressDialog.dismiss();
				showToast(exception.getMessage());
			}

			@Override
			public void onUploadCompleted(LiveOperation operation)
			{
				progressDialog.dismiss();
				JSONObject result = operation.getResult();
				// An upload can complete yet carry an "error" object in its JSON result; its code
				// and message are logged as "code: message", and optString gives "" for a missing
				// key.
				if (result.has("error"))
				{
					JSONObject error = result.optJSONObject("error");
					String message = error.optString("message");
					String code = error.optString("code");
					showToast(code + ": " + message);
				}
			}
		});

		// Because the operation can be cancel we have to add a cancel listener.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// A Dialog holds a single cancel listener, so this one replaces the listener set
				// in initializeDialog(ProgressDialog); cancelling this progress dialog stops only
				// the upload.
				loperation.cancel();
			}
		});
	}

	/**
	 * Closes an FTP transfer's connection, unless failed(), aborted() or a failed connect left it
	 * closed already.
	 */
	private static void disconnect(FTPClient f)
	{
		try
		{
			f.disconnect(true);
		}
		catch (IllegalStateException e)
		{
			// already closed by failed() or aborted(), or never connected
		}
		catch (IOException | FTPIllegalReplyException | FTPException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Accepts null because the stream constructor can throw before the variable is set; a close
	 * error is only printed, so it cannot replace the value the task returns.
	 */
	private static void closeQuietly(java.io.Closeable stream)
	{
		try
		{
			if (stream != null)
			{
				stream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the message to the log at info level under the tag "Error"; nothing is shown on
	 * screen. The ""+ prefix turns a null message into the text "null".
	 */
	private void showToast(String msg)
	{
		Log.i("Error",""+msg);
	}

	/**
	 * Accepts a name only if it is a single path element: "report.pdf" passes, while null, "",
	 * ".", "..", "a/b" or a name holding the platform separator fail. Callers join the name to a
	 * local folder, so a passing name cannot lead outside that folder.
	 */
	private static boolean isPlainFileName(String name)
	{
		return name != null
				&& !name.isEmpty()
				&& !name.equals(".")
				&& !name.equals("..")
				&& name.indexOf('/') < 0
				&& name.indexOf(File.separatorChar) < 0;
	}

	/**
	 * Downloads OneDrive item "id" into the local "OneDrive Files" folder under the bundle's
	 * "name". The name is checked before any progress dialog appears.
	 */
	protected void doOneDriveDownloadListener(Bundle b)
	{
		String OneDrive_File_ID = b.getString("id");
		String OneDrive_File_NAME = b.getString("name");
		if (!isPlainFileName(OneDrive_File_NAME))
		{
			showToast("invalid file name");
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		initializeDialog(progressDialog);
		progressDialog.show();
		File destFolder=new File(FileManagement.getFolderOnSDCard("OneDrive Files"),OneDrive_File_NAME);
		// The item id followed by "/content" addresses the file's bytes rather than its metadata.
		String path=OneDrive_File_ID+"/content";
		operation = OneDrive_FolderDetailFragment.getClient().downloadAsync(path, destFolder, new LiveDownloadOperationListener()
		{
			@Override
			public void onDownloadProgress(int totalBytes, int bytesRemaining, LiveDownloadOperation operation)
			{
				int percentCompleted = FileUploadDownloadDialog.computePrecentCompleted(totalBytes, bytesRemaining);
				progressDialog.setProgress(percentCompleted);
			}

			@Override
			public void onDownloadFailed(LiveOperationException exception, LiveDownloadOperation operation)
			{
				progressDialog.dismiss();
				showToast(exception.getMessage());
			}

			@Override
			public void onDownloadCompleted(LiveDownloadOperation operation)
			{
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Turns the listeners' byte counts into a truncated percent: total 200 with 50 remaining gives
	 * 150/200 = 0.75, so 75; total 3 with 2 remaining gives 33.3, cut to 33. The float cast avoids
	 * integer division, which would give 0 for any unfinished transfer; when total and remaining
	 * are both 0 the quotient is NaN, which casts to 0.
	 */
	public static int computePrecentCompleted(int total, int remaining)
	{
		float percentage = (float) (total - remaining) / total;
		return (int) (percentage * 100f);
	}
	
	/**
	 * Downloads the Dropbox file at path "id" into the local "Dropbox Files" folder as "name",
	 * streaming through getFile in the background. The listener's publishProgress hands each byte
	 * count to onProgressUpdate on the UI thread.
	 */
	protected void doDropBoxDownload(Bundle b)
	{
		// The final modifier applies to fileId, which the background task reads.
		final
		String fileId=b.getString("id");
		String fileName=b.getString("name");
		if (!isPlainFileName(fileName))
		{
			showToast("invalid file name");
			return;
		}
		final double fileSize=b.getDouble("size");
		final File outputFile=new File(FileManagement.getFolderOnSDCard("Dropbox Files"), fileName);
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		initializeDialog(progressDialog);
		progressDialog.show();
		
		new AsyncTask<Void, Long, Boolean>(){
			@Override
			protected void onPostExecute(Boolean result)
			{
				progressDialog.dismiss();
				if(result)
				{
					showToast("done");
				}
				else
				{
					showToast("error");
				}
			}
			@Override
			protected void onProgressUpdate(Long... values)
			{
				long  bytesDownloaded = values[0];
				// Example: 1500 of 4000 bytes gives 37.5, plus 0.5, cast to 38; the divisor is the
				// bundle's "size", not the listener's total.
				int percent = (int) (100.0 * bytesDownloaded / fileSize + 0.5);
				Log.i("progress", ""+percent);
				progressDialog.setProgress(percent);
			}
			@Override
			protected Boolean doInBackground(Void... params)
			{
				FileOutputStream output_OutputStream = null;
				try
				{
					output_OutputStream=new FileOutputStream(outputFile);
					AuthSession.getmDBApi().getFile(fileId, null, output_OutputStream, new ProgressListener(){

						@Override
						public void onProgress(long bytes, long total)
						{
							publishProgress(bytes);
						}});
				}
				catch (FileNotFoundException e)
				{
					// Opening the output failed, so getFile was never called.
					e.printStackTrace();
					return false;
				}
				catch (DropboxException e)
				{
					e.printStackTrace();
					// The file that was begun is not left behind as if it were the download.
					outputFile.delete();
					return false;
				}
				finally
				{
					closeQuietly(output_OutputStream);
				}
				// Reached only when getFile returned, so onPostExecute reports "done" only then.
				return true;
			}
		}.execute(null,null,null);
	}

	/**
	 * Uploads the local file at path "id" to "/SDCard/" plus its name in Dropbox, passing its
	 * length so putFile knows how many bytes to read. onPostExecute closes the progress dialog
	 * whatever result arrives, and failures appear only in the log.
	 */
	public void doDropBoxUpload(Bundle b)
	{
		String filePath = b.getString("id");
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		initializeDialog(progressDialog);
		progressDialog.show();
		
		final File inputFile=new File(filePath);
		
		new AsyncTask<Void, Long, Boolean>(){
	
			@Override
			protected void onPostExecute(Boolean result)
			{
				progressDialog.dismiss();
			}
			@Override
			protected void onProgressUpdate(Long... values)
			{
				// Skipped for an empty file, whose zero length would be the divisor.
				if(inputFile.length()!=0)
				{
					long  bytesUploaded = values[0];
					// length() is read again on each update, so it reflects the file on disk at
					// that moment.
					int percent = (int) (100.0 * bytesUploaded / inputFile.length() + 0.5);
					progressDialog.setProgress(percent);
				}
			}
			@Override
			protected Boolean doInBackground(Void... params)
			{
				FileInputStream input_InputStream = null;
				try
				{
					input_InputStream=new FileInputStream(inputFile);
					DropboxAPI.Entry response = AuthSession.getmDBApi().putFile("/SDCard/"+inputFile.getName(), input_InputStream, inputFile.length(), null, new ProgressListener(){

						@Override
						public void onProgress(long bytes, long total)
						{
							publishProgress(bytes);
						}});
					// rev is the revision Dropbox assigned to the stored file.
					Log.i("DbExampleLog", "The uploaded file's rev is: " + response.rev);
					
				}
				catch (DropboxException e)
				{
					e.printStackTrace();
				}
				catch (FileNotFoundException e)
				{
					Log.i("DbExampleLog", "the file is not found");
					
				}
				finally
				{
					closeQuietly(input_InputStream);
				}
				return true;
			}
			
		}.execute(null,null,null);
	}

	/**
	 * Sets the title, message and both button labels of the confirmation dialog from TASK; any
	 * other TASK value leaves the builder's text and the labels unset.
	 */
	private void initializeDialog()
	{
		Bundle b = getArguments();
		switch (b.getInt(ItemDetailFragment.TASK))
		{
		case ItemDetailFragment.TASK_UPLOAD:
			getBuilder().setTitle(getActivity().getResources().getString(R.string.upload));
			getBuilder().setMessage(getResources().getString(R.string.upload_dialog_message));
			okButton = getResources().getString(R.string.upload);
			cancelButton = getResources().getString(R.string.cancel);
			break;
		case ItemDetailFragment.TASK_DOWNLOAD:
			getBuilder().setTitle(getResources().getString(R.string.download));
			getBuilder().setMessage(getResources().getString(R.string.download_dialog_message));
			okButton = getResources().getString(R.string.download);
			cancelButton = getResources().getString(R.string.cancel);
			break;
		}
	}

	/**
	 * Prepares the progress dialog that all six transfers use: a horizontal bar, whose default
	 * maximum of 100 matches the percents passed to setProgress, the same title and message as the
	 * confirmation, and a cancel that dismisses this fragment and stops a OneDrive download if one
	 * is running.
	 */
	private void initializeDialog(ProgressDialog progressDialog)
	{

		Bundle b = getArguments();
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		switch (b.getInt(ItemDetailFragment.TASK))
		{
		case ItemDetailFragment.TASK_UPLOAD:
			progressDialog.setTitle(getActivity().getResources().getString(R.string.upload));
			progressDialog.setMessage(getResources().getString(R.string.upload_dialog_message));
			break;
		case ItemDetailFragment.TASK_DOWNLOAD:
			progressDialog.setTitle(getResources().getString(R.string.download));
			progressDialog.setMessage(getResources().getString(R.string.download_dialog_message));
			break;
		}

		progressDialog.setCancelable(true);

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				dismiss();
				if (operation != null)
				{
					operation.cancel();
				}
			}
		});
	}

	/**
	 * The arguments must contain TASK and the service key read in onCreateDialog,
	 * plus the per-action keys such as "id", "name" and "size".
	 */
	public static void showDialog(FragmentManager fm, Bundle b)
	{
		// Create an instance of the dialog fragment and show it
		DialogFragment dialog = new FileUploadDownloadDialog();
		// Shown under the tag "NoticeDialogFragment", the tag LongClickDialog and MessageDialog
		// also use.
		dialog.setArguments(b);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
		dialog.show(fm, "NoticeDialogFragment");
	}
}
