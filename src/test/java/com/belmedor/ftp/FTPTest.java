/*
 * The FTP tests run the app, through Robolectric, against a real Apache FtpServer on a free local
 * port. The server has one user whose home is a temporary folder holding hello.txt and
 * pub/docs/notes.txt. Settings reach the app through the default shared preferences written by
 * saveSettings. Most tests open the root with openRoot and then browse, search, make folders,
 * download, or upload from the SD card view. The remaining tests replace the server, for TLS or
 * for a login folder below the root. Rows are compared through this class's own rows, which sorts
 * them, because the server's listing order is not fixed.
 */
package com.belmedor.ftp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belmedor.TestSupport;
import com.belmedor.dialogs.FileUploadDownloadDialog;
import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.Start;
import com.belmedor.fileexplorer.StartFragment;
import com.belmedor.sdCard.SDCard_FolderDetailActivity;
import com.belmedor.sendany.EntrySettings;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The FTP jobs from the app's start against an Apache FtpServer on 127.0.0.1 serving a temporary
 * home folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FTPTest {

	/**
	 * The expected root listing in rows' sorted form: hello.txt (5 bytes, shown as "5.00 Byte")
	 * and the folder pub.
	 */
	private static final String ROOT = "hello.txt 5.00 Byte;pub/;";

	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private FtpServer server;
	private int port;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		home.newFolder("pub", "docs");
		Files.write(home.newFile("pub/docs/notes.txt").toPath(), "notes".getBytes());
		Files.write(home.newFile("hello.txt").toPath(), "hello".getBytes());
		start(new ListenerFactory(), new FtpServerFactory());
	}

	/**
	 * Starts the server on a free port of 127.0.0.1, with one user "user" of password "secret".
	 */
	private void start(ListenerFactory listener, FtpServerFactory serverFactory) throws Exception {
		// Binding port 0 makes the system pick a free port. That socket is closed so the server
		// can bind the same port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		serverFactory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// With clear-text comparison, the password "secret" saved here is checked as typed at
		// login.
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		serverFactory.setUserManager(users.createUserManager());
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("secret");
		user.setHomeDirectory(home.getRoot().getAbsolutePath());
		// Without WritePermission the server would refuse the uploads and the new-folder commands
		// these tests need.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		server = serverFactory.createServer();
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void saveSettings(String password) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ftp_server", "127.0.0.1:" + port).putString("ftp_username", "user")
				.putString("ftp_password", password).commit();
	}

	/**
	 * The rows of the list as "name size;" or "name/;" for folders, sorted, since servers list in
	 * no set order.
	 */
	private static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			EntrySettings entry = (EntrySettings) adapter.getItem(i);
			// Folders get "/" in place of a size, so folder and file rows stay apart in the
			// expected strings.
			names.add(entry.getEntryName() + (entry.isDir() ? "/" : entry.getEntrySize()) + ";");
		}
		// Sorting gives "hello.txt…" before "made/" before "pub/", the order the expected strings
		// use.
		Collections.sort(names);
		return String.join("", names);
	}

	/**
	 * Launches the app, chooses FTP, waits for the login and chooses "All elements".
	 */
	private static Activity openAllElements() throws Exception {
		Activity start = Start.launch();
		ListView drives = FolderListFragment.listFragment.getListView();
		TestSupport.clickRow(drives, "FTP");
		// isFolderActive turns true once the login has succeeded and the categories are showing,
		// so "All elements" can be clicked.
		TestSupport.waitFor(() -> FolderListFragment.isFolderActive);
		TestSupport.clickRow(drives, "All elements");
		return start;
	}

	/**
	 * The single-pane FTP folder view opened from the start, once it lists the root.
	 */
	private static FTP_FolderDetailActivity openRoot() throws Exception {
		FTP_FolderDetailActivity detail = TestSupport.openStarted(openAllElements(), FTP_FolderDetailActivity.class);
		TestSupport.waitFor(() -> rows(TestSupport.detailList(detail)).equals(ROOT));
		return detail;
	}

	/**
	 * Opens the SD card's "All elements", long-clicks the file up.txt, chooses Upload, then FTP.
	 */
	private static SDCard_FolderDetailActivity uploadFromSDCard() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "up.txt").toPath(), "upload me".getBytes());
		Activity start = Start.launch();
		ListView drives = FolderListFragment.listFragment.getListView();
		TestSupport.clickRow(drives, "SD Card");
		TestSupport.clickRow(drives, "All elements");
		SDCard_FolderDetailActivity sd = TestSupport.openStarted(start, SDCard_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(sd);
		TestSupport.waitFor(() -> rows(list).contains("up.txt"));
		TestSupport.longClickRow(list, "up.txt");
		TestSupport.clickDialogItem("Upload");
		TestSupport.clickDialogItem("FTP");
		return sd;
	}

	/**
	 * Waits until the dialog shown last is a progress dialog other than the given one, and closed.
	 */
	private static void waitForClosedProgress(Dialog before) throws Exception {
		// Comparing against before ensures it is a newly shown progress dialog that closed, not an
		// older one.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void settingsOpenWithNoServerSavedAndFromTheMenu() throws Exception {
		Activity start = Start.launch();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "FTP");
		FTPPreferences settings = TestSupport.openStarted(start, FTPPreferences.class);
		assertNotNull(settings.findPreference("ftp_server"));
		saveSettings("secret");
		FTP_FolderDetailActivity detail = openRoot();
		Shadows.shadowOf(detail).clickMenuItem(R.id.ftp_settings);
		TestSupport.openStarted(detail, FTPPreferences.class);

		PreferenceManager.getDefaultSharedPreferences(detail).edit().remove("ftp_server").commit();
		Dialog before = ShadowDialog.getLatestDialog();
		TestSupport.clickRow(TestSupport.detailList(detail), "pub");
		TestSupport.openStarted(detail, FTPPreferences.class);
		assertTrue(ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void allElementsListsTheRootAndBrowses() throws Exception {
		saveSettings("secret");
		FTP_FolderDetailActivity detail = openRoot();
		ListView list = TestSupport.detailList(detail);
		TestSupport.clickRow(list, "pub");
		TestSupport.waitFor(() -> rows(list).equals("docs/;"));
		detail.onBackPressed();
		TestSupport.waitFor(() -> rows(list).equals(ROOT));
		detail.onBackPressed();
		TestSupport.openStarted(detail, FolderListActivity.class);
		assertTrue(detail.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void allElementsListsTheRootAndBrowsesInTwoPanes() throws Exception {
		saveSettings("secret");
		FolderListActivity start = (FolderListActivity) openAllElements();
		TestSupport.waitFor(() -> rows(TestSupport.detailList(start)).equals(ROOT));
		ListView list = TestSupport.detailList(start);
		TestSupport.clickRow(list, "pub");
		TestSupport.waitFor(() -> rows(list).equals("docs/;"));
		start.onBackPressed();
		TestSupport.waitFor(() -> rows(list).equals(ROOT));
		start.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.folder_detail_container) instanceof StartFragment);
		assertTrue(FolderListFragment.isDriveActive);
	}

	@Test
	public void aWrongPasswordOrAServerThatCantBeReachedListsNothing() throws Exception {
		saveSettings("wrong");
		Start.launch();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "FTP");
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(FolderListFragment.isDriveActive);

		server.stop();
		Dialog before = ShadowDialog.getLatestDialog();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "FTP");
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(FolderListFragment.isDriveActive);
	}

	@Test
	public void whenTheServerGoesAwayListingAndNewFolderCloseTheirDialogs() throws Exception {
		saveSettings("secret");
		FTP_FolderDetailActivity detail = openRoot();
		ListView list = TestSupport.detailList(detail);
		server.stop();
		TestSupport.clickRow(list, "pub");
		waitForClosedProgress(null);
		assertEquals(ROOT, rows(list));
		Dialog listing = ShadowDialog.getLatestDialog();
		TestSupport.makeFolder(detail, "made");
		waitForClosedProgress(listing);
	}

	@Test
	public void anUploadWithAWrongPasswordShowsFtpwrong() throws Exception {
		saveSettings("wrong");
		SDCard_FolderDetailActivity sd = uploadFromSDCard();
		String ftpwrong = sd.getString(R.string.ftpwrong);
		TestSupport.waitFor(() -> ftpwrong.equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(new File(home.getRoot(), "SDCard_Files/up.txt").exists());
	}

	@Test
	public void newFolderIsMadeOnTheServerAndListed() throws Exception {
		saveSettings("secret");
		FTP_FolderDetailActivity detail = openRoot();
		TestSupport.makeFolder(detail, "made");
		TestSupport.waitFor(() -> rows(TestSupport.detailList(detail)).equals("hello.txt 5.00 Byte;made/;pub/;"));
		assertTrue(new File(home.getRoot(), "made").isDirectory());
	}

	@Test
	public void searchListsTheMatchesBelowTheCurrentFolderAndAFoundEntryOpensFromItsOwnFolder() throws Exception {
		saveSettings("secret");
		FTP_FolderDetailActivity detail = openRoot();
		ListView list = TestSupport.detailList(detail);
		TestSupport.clickRow(list, "pub");
		TestSupport.waitFor(() -> rows(list).equals("docs/;"));
		TestSupport.search(detail, "txt");
		TestSupport.waitFor(() -> rows(list).equals("notes.txt 5.00 Byte;"));
		TestSupport.clickRow(list, "notes.txt");
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		File got = new File(Environment.getExternalStorageDirectory(), "FTP Files/notes.txt");
		TestSupport.waitFor(() -> got.exists() && new String(Files.readAllBytes(got.toPath())).equals("notes"));

		detail.onBackPressed();
		TestSupport.waitFor(() -> rows(list).equals(ROOT));
		TestSupport.search(detail, "doc");
		TestSupport.waitFor(() -> rows(list).equals("docs/;"));
		TestSupport.clickRow(list, "docs");
		TestSupport.waitFor(() -> rows(list).equals("notes.txt 5.00 Byte;"));
	}

	@Test
	public void withFtpesAServerThatRefusesPlainLoginsListsAndBrowses() throws Exception {
		File keystore = new File(Files.createTempDirectory("keys").toFile(), "ftp.p12");
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "ftp", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-storetype", "PKCS12",
				"-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		server.stop();
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystoreType("PKCS12");
		ssl.setKeystorePassword("secret");
		ListenerFactory listener = new ListenerFactory();
		listener.setSslConfiguration(ssl.createSslConfiguration());
		FtpServerFactory serverFactory = new FtpServerFactory();
		AtomicBoolean plain = new AtomicBoolean();
		serverFactory.getFtplets().put("tls", new DefaultFtplet() {
			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
				// isSecure is true once the session has been upgraded to TLS; commands other than
				// USER and PASS pass through in any case.
				if (session.isSecure() || !request.getCommand().matches("USER|PASS")) {
					return FtpletResult.DEFAULT;
				}
				plain.set(true);
				session.write(new DefaultFtpReply(530, "TLS required"));
				return FtpletResult.SKIP;
			}
		});
		start(listener, serverFactory);
		saveSettings("secret");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ftp_security", "FTPES").commit();
		ListView list = TestSupport.detailList(openRoot());
		TestSupport.clickRow(list, "pub");
		TestSupport.waitFor(() -> rows(list).equals("docs/;"));
		assertFalse(plain.get());
	}

	@Test
	public void aDownloadOfAFileThatIsGoneClosesItsProgressDialog() throws Exception {
		saveSettings("secret");
		FTP_FolderDetailActivity detail = openRoot();
		assertTrue(new File(home.getRoot(), "hello.txt").delete());
		TestSupport.clickRow(TestSupport.detailList(detail), "hello.txt");
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForClosedProgress(null);
	}

	@Test
	public void anUploadThatTheServerRefusesClosesItsProgressDialog() throws Exception {
		home.newFile("SDCard_Files");
		saveSettings("secret");
		SDCard_FolderDetailActivity sd = uploadFromSDCard();
		TestSupport.waitFor(() -> sd.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment") instanceof FileUploadDownloadDialog);
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForClosedProgress(null);
	}

	@Test
	public void anUploadFromALoginFolderBelowTheRootGoesIntoItsSDCardFiles() throws Exception {
		server.stop();
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.getFtplets().put("pub", new DefaultFtplet() {
			@Override
			public FtpletResult onLogin(FtpSession session, FtpRequest request) throws FtpException {
				session.getFileSystemView().changeWorkingDirectory("pub");
				return FtpletResult.DEFAULT;
			}
		});
		start(new ListenerFactory(), serverFactory);
		saveSettings("secret");
		SDCard_FolderDetailActivity sd = uploadFromSDCard();
		TestSupport.waitFor(() -> sd.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment") instanceof FileUploadDownloadDialog);
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		File put = new File(home.getRoot(), "pub/SDCard_Files/up.txt");
		TestSupport.waitFor(() -> put.exists() && new String(Files.readAllBytes(put.toPath())).equals("upload me"));
	}

	@Test
	public void anSDCardFileUploadsIntoSDCardFiles() throws Exception {
		saveSettings("secret");
		SDCard_FolderDetailActivity sd = uploadFromSDCard();
		TestSupport.waitFor(() -> sd.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment") instanceof FileUploadDownloadDialog);
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		File put = new File(home.getRoot(), "SDCard_Files/up.txt");
		TestSupport.waitFor(() -> put.exists() && new String(Files.readAllBytes(put.toPath())).equals("upload me"));
	}
}
