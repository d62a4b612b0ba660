package pv.iptvlatin.njim;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pv.iptvlatin.njim.Database.dbController;

/**
 * Takes a playlist name and pasted M3U text and saves them. The host must be a MainActivity that
 * implements OnFragmentInteractionListener.
 */
public class ImportM3U8Fragment extends Fragment {
    public Button importButton;
    public TextView playlistName, playlistChannels;
    private OnFragmentInteractionListener mListener;
    private AdView mAdView;
    public ImportM3U8Fragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ImportM3U8Fragment.
     */
    public static ImportM3U8Fragment newInstance(String param1, String param2) {
        // Both parameters are ignored and no arguments bundle is set.
        ImportM3U8Fragment fragment = new ImportM3U8Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.fragment_import_m3_u8, container, false);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("iPTV LATINO - Imports by Country");
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        importButton = (Button) rootView.findViewById(R.id.btn_import);
        importButton.setOnClickListener(importListener);
        playlistName = (TextView) rootView.findViewById(R.id.playlist_name);
        playlistChannels = (TextView) rootView.findViewById(R.id.playlist_content);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later if the host lacks the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    // Saves the pasted M3U text as a new playlist: "#" lines give the channel name, other lines the channel URL
    public View.OnClickListener importListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dbController db = new dbController(getContext().getApplicationContext());
            db.open();
            // The playlist row is created first so its id can tag every channel. It is cast to int
            // below, so ids past the int range would wrap.
            long id = db.addPlaylistGetId(playlistName.getText().toString(),"", "NO");
            String text = playlistChannels.getText().toString();
            // Splits on the platform line separator, so each line is handled on its own.
            String[] lines = text.split(System.getProperty("line.separator"));
            String sChannelName="";
            String sChannelUrl="";
            for (int i = 0; i < lines.length; i++) {
                if(lines[i].startsWith("#")){
                    // Only the "#EXTINF:-1," and "#EXTINF:0," prefixes are removed. Any other "#"
                    // line, such as "#EXTM3U", also replaces the pending name.
                    sChannelName=lines[i].replace("#EXTINF:-1,", "").replace("#EXTINF:0,", "");
                }else if(!lines[i].trim().isEmpty()){
                    // Every other line that is not blank becomes a channel under the latest name. So
                    // "#EXTINF:-1,News" followed by a URL line gives a channel named "News".
                    sChannelUrl=lines[i];
                    db.addChannel((int)id,sChannelName,sChannelUrl);
                }
            }
            Fragment fragment;
            fragment = new PlaylistFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // After import, shows the playlists screen in the same content container.
            fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();
            db.close();
        }
    }
        ;
}
