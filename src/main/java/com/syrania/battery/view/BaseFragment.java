/*
 * An empty common base class for the app's fragments, adding nothing to Fragment.
 */
package com.syrania.battery.view;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
