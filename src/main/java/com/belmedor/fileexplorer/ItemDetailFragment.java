/*
 * Base for file-list detail screens. It inflates the files_list layout, finds its ListView, then
 * calls the subclass hooks for click, long click and filling the list, in that order. It adds an
 * options menu with add-folder and search. On Honeycomb and later, search is an action-bar
 * SearchView whose submitted text goes to doSearchForFilesAndFolders; earlier versions call the
 * activity's onSearchRequested. mSearchTerm survives recreation through the instance-state bundle
 * under SearchManager.QUERY. The path and navigation stack are static, so all instances share
 * them.
 */
package com.belmedor.fileexplorer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.belmedor.fileexplorer.io.Utils;

import java.util.Stack;

/**
 * A fragment representing a single FileOrFolder detail screen.
 */
public abstract class ItemDetailFragment extends Fragment {
    /**
     * The fragment argument representing the FileOrFolder ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id",ARG_FOLDER_ID = "item_id",ARG_DRIVE_ID = "drive_id";
    public static final String TASK = "UPLOAD OR DOWNLOAD",WHAT = "which fragment is used to download file";
    /**
     * ONE_DRIVE to SDCARD and FTP_DRIVE name storage sources; the rest are list-mode,
     * folder-creation and upload/download task codes.
     */
    public static final int ONE_DRIVE = 2000,DROPBOX=2001,GOOGLE_DRIVE=2002,SDCARD = 2003,GET_FULL_LIST=4000,GET_SEARCHED_LIST=5000,CREATE_FOLDER=50000, FOLDER_CREATED = 60000,CREATE_FOLDER_ERROR = 70000,TASK_UPLOAD=90000,TASK_DOWNLOAD=90001,FTP_DRIVE=80000;
    private ListView myList;
    private View rootView;
    /**
     * Static, so setting it from one fragment changes it for every instance.
     */
    private static String path;
    private static Stack<String> stack;
    /**
     * True while showing search results; onCreateOptionsMenu then hides the search item.
     */
    private boolean mIsSearchResultView;
    String mSearchTerm;

    public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The term saved in onSaveInstanceState, which onCreateOptionsMenu shows again.
        if (savedInstanceState != null) {
            mSearchTerm = savedInstanceState.getString(SearchManager.QUERY);
        }
    }
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	
        
        
		setRootView(inflater.inflate(R.layout.files_list, container, false));
		setHasOptionsMenu(true);
		// Must run before the subclass hooks so that getMyList returns the inflated list inside
		// them.
		getViews(rootView);
		setOnItemClickListener();
		setOnItemLongClickListener();
		addList();
        
		return rootView;
	}
   

	public abstract void setOnItemClickListener();
    public abstract void setOnItemLongClickListener();
    public abstract void setOnMoveItemListener();
    public void getViews(View rootView){
		setMyList((ListView)rootView.findViewById(R.id.myList));
	}
	
	public ListView getMyList() {
		return myList;
	}
	public void setMyList(ListView myList) {
		this.myList = myList;
	}
	public abstract void addList();
	public static void setPath(String fpath){
		
		path = fpath;
	}
	
	public static String getPath(){
		return path;
	}
    
	public static Stack<String> getStack() {
		return stack;
	}
	/**
	 * An instance setter, but it writes the static stack shared by all instances.
	 */
	public void setStack(Stack<String> stack) {
		ItemDetailFragment.stack = stack;
	}
	
	/**
	 * The dialog is already showing when returned; the caller keeps it to dismiss it later.
	 */
	public static ProgressDialog showProgressDialog(Context context,String title,String message,boolean indeterminate){
		return ProgressDialog.show(context, title, message, indeterminate);
	}
	
	

	

	@SuppressLint("NewApi")
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.addfolder_uploadfile_search, menu);

        MenuItem searchItem = menu.findItem(R.id.searchFile);
        if (mIsSearchResultView) {
            searchItem.setVisible(false);
        }

        // For later versions, set up the action bar search view.
        if (Utils.hasHoneycomb()) {
            // Get the search view and set the searchable configuration.
            final SearchManager searchManager =
                    (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            final SearchView searchView =
                    (SearchView) searchItem.getActionView();

            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                
                public boolean onQueryTextSubmit(String query) {
                    doSearchForFilesAndFolders(query);
                    return true;
                }
                
                // Returning true consumes each keystroke without filtering; only submit triggers a
                // search.
                public boolean onQueryTextChange(String query) {
                    return true;
                }
            });

            // Clear the search term when the search view collapses
            if (Utils.hasICS()) {
                searchItem.setOnActionExpandListener(
                        new MenuItem.OnActionExpandListener() {
                            
                            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                                return true;
                            }
                            
                            // Clears the term so a later menu rebuild does not re-expand the
                            // search with stale text.
                            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                                if (!TextUtils.isEmpty(mSearchTerm)) {
                                    
                                }
                                mSearchTerm = null;
                                return true;
                            }
                        });
            }

            // Restores a saved term: it expands the view on ICS and later, then fills in the text
            // without submitting it (false).
            if (mSearchTerm != null) {
                String query = mSearchTerm;
                if (Utils.hasICS()) {
                    searchItem.expandActionView();
                }
                searchView.setQuery(query, false);
            }
        }
    }
    
    /**
     * Does nothing in this class, so submitting a query has no effect unless a subclass overrides
     * it.
     */
    public void doSearchForFilesAndFolders(String queryText) {

        
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty term is not saved, so onCreate then reads null and no search is restored.
        if (!TextUtils.isEmpty(mSearchTerm)) {
            outState.putString(SearchManager.QUERY, mSearchTerm);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {           
            case R.id.addFolder:
                showCreateFolderDialog();
                break;
            
            // On Honeycomb and later the action view handles search itself, and handled stays
            // true.
            case R.id.searchFile:
                if (!Utils.hasHoneycomb()) {
                    getActivity().onSearchRequested();
                }
                break;
            
            
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
    /**
     * Only logs in this class; the add-folder menu item calls it.
     */
    public void showCreateFolderDialog() {
    	Log.i("reahced super","explorer");
    }
    /**
     * An empty query clears the result-view flag but leaves any earlier mSearchTerm in place.
     */
    public void setSearchQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            mIsSearchResultView = false;
        } else {
            mSearchTerm = query;
            mIsSearchResultView = true;
        }
    }
}
