package pv.iptvlatin.njim;

import android.net.Uri;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * ImportM3U8Fragment requires its host activity to implement this in onAttach.
     */
    void onFragmentInteraction(Uri uri);
}
