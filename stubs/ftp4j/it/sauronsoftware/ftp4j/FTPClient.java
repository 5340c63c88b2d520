/*
 * Stand-in for the ftp4j FTP client (it.sauronsoftware.ftp4j), which no registry here serves. It
 * keeps the members the app calls and hands the work on to Apache commons-net, so it speaks FTP to
 * a real server: plain FTP, FTPS (implicit TLS) or FTPES (explicit TLS). connect also takes
 * "host:port".
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FTPClient {

	public static final int SECURITY_FTP = 0;
	public static final int SECURITY_FTPS = 1;
	public static final int SECURITY_FTPES = 2;
	public static final int TYPE_BINARY = 2;

	private int security = SECURITY_FTP;
	private org.apache.commons.net.ftp.FTPClient client;
	private volatile boolean aborted;

	/**
	 * Takes effect at the next connect.
	 */
	public void setSecurity(int security) {
		// Unlike ftp4j, which throws IllegalArgumentException for an unknown level and
		// IllegalStateException while connected, this stub stores any int; at the next connect,
		// any value other than 0 builds an FTPSClient, with implicit TLS only for 1.
		this.security = security;
	}

	/**
	 * Connects to "host" on the protocol's default port (21, or 990 for FTPS), or to "host:port".
	 */
	public void connect(String host) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		if (client != null && client.isConnected()) {
			throw new IllegalStateException("Client already connected");
		}
		client = security == SECURITY_FTP ? new org.apache.commons.net.ftp.FTPClient()
				: new FTPSClient(security == SECURITY_FTPS);
		int port = security == SECURITY_FTPS ? FTPSClient.DEFAULT_FTPS_PORT : FTP.DEFAULT_PORT;
		int colon = host.lastIndexOf(':');
		if (colon > 0 && host.indexOf(':') == colon) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		client.connect(host, port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			FTPException refused = failure();
			client.disconnect();
			throw refused;
		}
	}

	public void login(String username, String password) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException {
		if (!connected().login(username, password)) {
			throw failure();
		}
		if (client instanceof FTPSClient) {
			((FTPSClient) client).execPBSZ(0);
			((FTPSClient) client).execPROT("P");
		}
		client.enterLocalPassiveMode();
		// ftp4j starts in its TYPE_AUTO mode, but this stub switches the server to binary at each
		// login, so a setType call made between connect and login is overridden.
		client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	public void setType(int type) throws IOException {
		// ftp4j only stores the type for later transfers and needs no connection, but here the
		// call throws IllegalStateException when not connected. Every value other than 2 means
		// ASCII here, including ftp4j's TYPE_AUTO (0), which in ftp4j picks text or binary for
		// each file by its name.
		connected().setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
	}

	public void createDirectory(String directory) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		if (!connected().makeDirectory(directory)) {
			throw failure();
		}
	}

	public void changeDirectory(String path) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		if (!connected().changeWorkingDirectory(path)) {
			throw failure();
		}
	}

	public void changeDirectoryUp() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		if (!connected().changeToParentDirectory()) {
			throw failure();
		}
	}

	public String currentDirectory() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		String directory = connected().printWorkingDirectory();
		if (directory == null) {
			throw failure();
		}
		return directory;
	}

	/**
	 * Lists the current directory, leaving out "." and "..".
	 */
	public FTPFile[] list() throws IllegalStateException, IOException, FTPIllegalReplyException,
			FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
		org.apache.commons.net.ftp.FTPFile[] files;
		try {
			files = connected().listFiles();
		} catch (org.apache.commons.net.ftp.parser.ParserInitializationException e) {
			throw new FTPListParseException(e.getMessage());
		}
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			throw failure();
		}
		ArrayList<FTPFile> list = new ArrayList<FTPFile>();
		for (org.apache.commons.net.ftp.FTPFile file : files) {
			if (file.getName().equals(".") || file.getName().equals("..")) {
				continue;
			}
			int type = file.isDirectory() ? FTPFile.TYPE_DIRECTORY
					: file.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
			list.add(new FTPFile(file.getName(), type, file.getSize(),
					file.getTimestamp() == null ? null : file.getTimestamp().getTime()));
		}
		return list.toArray(new FTPFile[list.size()]);
	}

	/**
	 * Stores the local file under its own name in the current directory.
	 */
	public void upload(File file, FTPDataTransferListener listener) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException {
		InputStream in = new FileInputStream(file);
		try {
			start(listener);
			boolean done;
			try {
				done = client.storeFile(file.getName(), in);
			} catch (IOException e) {
				throw transferFailed(listener, e);
			}
			finish(done, listener);
		} finally {
			in.close();
		}
	}

	/**
	 * Retrieves the remote file of the current directory into the local file.
	 */
	public void download(String remoteFileName, File localFile, FTPDataTransferListener listener)
			throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException,
			FTPDataTransferException, FTPAbortedException {
		OutputStream out = new FileOutputStream(localFile);
		try {
			start(listener);
			boolean done;
			try {
				done = client.retrieveFile(remoteFileName, out);
			} catch (IOException e) {
				throw transferFailed(listener, e);
			}
			finish(done, listener);
		} finally {
			out.close();
		}
	}

	public void abortCurrentDataTransfer(boolean sendAborCommand) throws IOException,
			FTPIllegalReplyException {
		aborted = true;
		if (sendAborCommand && client != null && client.isConnected()) {
			client.abort();
		}
	}

	/**
	 * Closes the connection, saying QUIT first when asked; like the other calls that need a
	 * connection, it throws IllegalStateException when the client is not connected.
	 */
	public void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		connected();
		try {
			if (sendQuitCommand) {
				client.logout();
			}
		} finally {
			client.disconnect();
		}
	}

	private org.apache.commons.net.ftp.FTPClient connected() {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("Client not connected");
		}
		return client;
	}

	private FTPException failure() {
		return new FTPException(String.valueOf(client.getReplyString()).trim());
	}

	private void start(final FTPDataTransferListener listener) {
		connected();
		aborted = false;
		client.setCopyStreamListener(listener == null ? null : new CopyStreamAdapter() {
			@Override
			public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
				listener.transferred(bytesTransferred);
			}
		});
		if (listener != null) {
			listener.started();
		}
	}

	private FTPDataTransferException transferFailed(FTPDataTransferListener listener, IOException e) {
		if (listener != null) {
			listener.failed();
		}
		return new FTPDataTransferException(e.getMessage());
	}

	private void finish(boolean done, FTPDataTransferListener listener) throws FTPException,
			FTPAbortedException {
		if (aborted) {
			if (listener != null) {
				listener.aborted();
			}
			throw new FTPAbortedException("Transfer aborted");
		}
		if (!done) {
			// The reply is read before the listener, which may close the connection.
			FTPException failed = failure();
			if (listener != null) {
				listener.failed();
			}
			throw failed;
		}
		if (listener != null) {
			listener.completed();
		}
	}
}
