/*
 * Shows consent pictures as tiles, where each PictureInfo is either a taken photo (status true) or
 * an add placeholder (status false). A photo tile loads its path through GlideUtils, shows a
 * delete mark, and opens EmPictureMaxActivity when tapped. A placeholder tile asks the owner,
 * through the supplied Handler, to take a picture. Deleting edits the list in place, refreshes
 * every tile and tells the Handler, so the owner and getPictureList keep seeing the same list.
 */
package com.gallatec.ZUsleep_h.Adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.Activity.EmPictureMaxActivity;
import com.gallatec.ZUsleep_h.Model.PictureInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.GlideUtils;

import java.util.ArrayList;

public class BlShowConsentAdapter extends RecyclerView.Adapter<BlShowConsentAdapter.ViewHolder> {

    private Handler mhandler;
    private Activity mactivity;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Held by reference: delete clicks mutate it directly and setData swaps it for another list.
     */
    private ArrayList<PictureInfo> pictureInfoList;

    public BlShowConsentAdapter(Activity activity,ArrayList<PictureInfo> pictureInfoList,Handler handler){
        this.pictureInfoList = pictureInfoList;
        mactivity = activity;
        mhandler = handler;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;

    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;

    }

    /**
     * Replaces the list reference and rebinds every tile; the new list is mutated by later
     * deletes.
     */
    public void setData(ArrayList<PictureInfo> pictureInfoList) {
        this.pictureInfoList = pictureInfoList;
        notifyDataSetChanged();
    }

    public ArrayList<PictureInfo> getPictureList(){
        return pictureInfoList;
    }

    @Override
    public BlShowConsentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bl_show_picture,parent,false);
        final BlShowConsentAdapter.ViewHolder holder = new BlShowConsentAdapter.ViewHolder(view);// 当前实例化的视图

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String path = pictureInfoList.get(position).getPicturePath();
        // status decides the whole tile: image source, delete-mark visibility and what a tap does.
        final Boolean status = pictureInfoList.get(position).getStatus();
        if(status){
            holder.iv_bl_piture_x.setVisibility(View.VISIBLE);
            GlideUtils.LoadPc(mactivity,path,holder.iv_bl_piture);
        }else {
            holder.iv_bl_piture_x.setVisibility(View.GONE);
            GlideUtils.LoadPc(mactivity,R.mipmap.icon_add_picture,holder.iv_bl_piture);
        }
        holder.iv_bl_piture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status) {
                    // Opens the photo full size with a shared-element transition from this
                    // ImageView.
                    startMaxpcActivity(path,holder.iv_bl_piture);
                }else {
                    Message message = new Message();
                    message.what=BaseLineActivity.BL_TAKE_PICTURE;
                    // arg1 is BL_PICTURE_CONSENT here and BL_PICTURE_FACE in BlShowPictureAdapter, so one handler can tell the
                    // two lists apart.
                    message.arg1=BaseLineActivity.BL_PICTURE_CONSENT;
                    mhandler.sendMessage(message);
                }
            }
        });
        holder.iv_bl_piture_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index captured at bind stays correct because every delete ends with
                // notifyDataSetChanged, which rebinds all tiles with fresh positions.
                pictureInfoList.remove(position);
                // A full list gets its add slot back. For example, five photos minus one leaves
                // four with index 3 a photo, so a placeholder is appended. Four photos plus a
                // placeholder minus one leaves index 3 as the placeholder, so nothing is added.
                if(pictureInfoList.size()==4){
                    if (pictureInfoList.get(3).getStatus()){
                        pictureInfoList.add(new PictureInfo("",false));
                    }
                }
                notifyDataSetChanged();
                // BL_RENEW_PICTURE_NUMBER tells the owner that an entry was removed, and arg1 from which list.
                mhandler.sendMessage(mhandler.obtainMessage(BaseLineActivity.BL_RENEW_PICTURE_NUMBER, BaseLineActivity.BL_PICTURE_CONSENT, 0));
            }
        });
        // Attached only if the listener was set before this bind; getLayoutPosition gives the
        // tile's position at tap time.
        if (onItemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView,layoutPosition);

                }
            });
        }

        if (onItemLongClickListener!=null){

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemLongClickListener.onItemLongClick(holder.itemView,layoutPosition);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pictureInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_bl_piture_x,iv_bl_piture;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_bl_piture = itemView.findViewById(R.id.iv_bl_piture);
            iv_bl_piture_x = itemView.findViewById(R.id.iv_bl_piture_x);
        }
    }

    public interface OnItemClickListener{

        void onItemClick(View view,int position);
    }

    public interface OnItemLongClickListener{

        void onItemLongClick(View view, int position);
    }

    /**
     * The "sharedView" name pairs this ImageView with the view of that transition name in the
     * started activity; the path travels as the "path" extra.
     */
    private void startMaxpcActivity(String path,ImageView imageView){
        Intent intent = new Intent(mactivity, EmPictureMaxActivity.class);
        intent.putExtra("path",path);
        mactivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(mactivity,imageView,"sharedView").toBundle());
    }


    /**
     * Walks from the start and stops at the first placeholder; returns true once a photo is found
     * at index 1 or later. For example, [photo, photo, add] gives true, while [photo, add] breaks
     * at index 1 and gives false.
     */
    public boolean getPictureState(){
        for (int i=0;i<pictureInfoList.size();i++) {
            if (pictureInfoList.get(i).getStatus()){
                if(i>=1){
                    return true;
                }
            }else break;

        }
        return false;
    }
}
