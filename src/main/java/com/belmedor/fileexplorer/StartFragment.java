package com.belmedor.fileexplorer;

import android.support.v4.app.Fragment;

/**
 * The empty detail pane shown in two-pane mode while no drive's folder view is open.
 */
public class StartFragment extends Fragment {

}
