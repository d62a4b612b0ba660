/*
 * Turns a list of channel records into ListView rows, showing each channel's name in a cell
 * inflated from the channels row layout. The constructor keeps the list and the activity's
 * inflater. getView reuses recycled rows through a ViewHolder stored as the row's tag, so
 * findViewById runs only when a row is first inflated. The list is held by reference, so a caller
 * that changes it and then calls notifyDataSetChanged sees the new rows.
 */
package pv.iptvlatin.njim.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pv.iptvlatin.njim.Models.ChannelsdbModel;
import pv.iptvlatin.njim.R;

public class ChannelsAdapter extends ArrayAdapter<ChannelsdbModel> {
    private Activity activity;
    private ArrayList<ChannelsdbModel> data;
    /**
     * Each adapter keeps its own activity's inflater.
     */
    private LayoutInflater inflater=null;
    private Resources res=null;

    /**
     * Caches a row's child views. One holder is built for each inflated row and attached with
     * setTag, so a recycled row hands back the same views.
     */
    public static class ViewHolder{
        public ImageView channelImage;
        public TextView channelTitle;
    }

    public ChannelsAdapter(Activity activity, int textViewResourceId, ArrayList<ChannelsdbModel> _ldata) {
        super(activity, textViewResourceId, _ldata);
        try{

            this.activity = activity;
            data = _ldata;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){

        }
    }


    /**
     * Reads the size of the held list on every call, so an empty list gives zero rows.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * The position doubles as the id, so an id follows a row's place rather than the channel in
     * it.
     */
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        try{
            res=activity.getResources();
            ViewHolder holder;
            // A null convertView means no row is free to recycle, so a new row is inflated and its
            // holder filled; otherwise the holder kept in the tag is reused.
            if(convertView==null){
                vi = inflater.inflate(R.layout.listview_cell_channels, null);
                holder=new ViewHolder();
                holder.channelTitle=(TextView) vi.findViewById(R.id.channel_title);
                holder.channelImage=(ImageView) vi.findViewById(R.id.channel_image);
                vi.setTag(holder);
            }else{
                holder=(ViewHolder)vi.getTag();
            }
            // The title is set on every call, recycled rows included, because a reused row still
            // shows the text of its earlier position.
            holder.channelTitle.setText(data.get(position).getChannelName());
        }catch(Exception e){

        }
        return vi;
    }
}
