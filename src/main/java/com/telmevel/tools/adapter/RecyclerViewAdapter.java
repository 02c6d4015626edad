/*
 * Shows album thumbnails in a RecyclerView, three per screen width, and opens targetActivity when
 * one is tapped. Items arrive through appendAlbumItem and are cleared by resetAlbumItem. Each bind
 * sizes the ImageView from the item's aspect ratio and loads the picture with the shared
 * ImageLoader. A tap stores the chosen AlbumItem in the static AlbumPagerAdapter.albumItem and
 * passes its position as the "EXTRAS" extra.
 */
package com.telmevel.tools.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmevel.tools.R;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.device.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Data
@EqualsAndHashCode(callSuper = true)
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {

    public List<AlbumItem> albumItems = new ArrayList<>();

    /**
     * The activity class launched by a thumbnail click.
     */
    private Class targetActivity;

    public RecyclerViewAdapter(Class activity) {
        this.setTargetActivity(activity);
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * 展示图片
         */
        @Getter
        private ImageView imageView;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image_item_wrap);
        }
    }

    @Data
    private class ImageViewClickListener implements View.OnClickListener {
        private Integer position;

        ImageViewClickListener(Integer position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), targetActivity);
            intent.putExtra("EXTRAS", position);
            // Must be set before startActivity so the new screen finds the tapped item in the
            // static field.
            AlbumPagerAdapter.albumItem = getAlbumItems().get(position);
            v.getContext().startActivity(intent);
        }
    }

    public void appendAlbumItem(List<AlbumItem> newComers) {
        albumItems.addAll(newComers);
    }

    public void resetAlbumItem() {
        // The count is read before clear, because getItemCount returns 0 afterwards and the
        // removal notice needs the old size.
        Integer count = getItemCount();
        albumItems.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public RecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tpl_album_list_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        AlbumItem albumItem = albumItems.get(position);

        DeviceInfo deviceInfo = GlobalAppConfig.deviceInfo;
        ImageView imageView = holder.getImageView();
        //view宽高
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        //此处设置控件在layout中所占列数(3列)，高度按图片比例
        float imageViewProportion = (albumItem.getHeight().intValue() * 1.0f) / albumItem.getWidth().intValue();
        // On a screen 1080 pixels wide, the width is 360. A 400x300 image gives a ratio of 0.75,
        // so the height is 270.
        layoutParams.width = deviceInfo.getScreenWidth().intValue() / 3;
        layoutParams.height = (int)(imageViewProportion * layoutParams.width);
        imageView.setLayoutParams(layoutParams);

        ImageLoader.getInstance().displayImage(albumItem.getPath(), imageView);
        // A new listener is made on every bind, so a recycled holder always opens the position it
        // currently shows.
        imageView.setOnClickListener(new ImageViewClickListener(position));

    }

    @Override
    public int getItemCount() {
        return albumItems == null ? 0 : albumItems.size();
    }
}
