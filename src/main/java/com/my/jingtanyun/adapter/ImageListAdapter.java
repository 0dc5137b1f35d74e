/*
 * Shows one image per RecordFile in a RecyclerView. It uses the local file when it exists;
 * otherwise it downloads the file's URL on a new thread with a shared OkHttp client. Every bitmap
 * is shrunk by decode and kept in a map keyed by path or URL. The map is only touched on the main
 * thread, because download results are posted back through mainHandler. Each ImageView is tagged
 * with its current key, so a late download is shown only if the row still wants it.
 */
package com.my.jingtanyun.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.jingtanyun.R;
import com.my.jingtanyun.model.RecordFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录的图片列表: 本地文件直接显示, 云端图片后台下载后显示
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    /**
     * decode keeps doubling the sample size while either side, divided by twice the sample, is
     * still at least this many pixels.
     */
    private static final int MAX_SIZE = 400;
    private static OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> cache = new HashMap<>();
    private List<RecordFile> list;

    public ImageListAdapter(List<RecordFile> list) {
        this.list = list == null ? new ArrayList<RecordFile>() : list;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void setNewData(List<RecordFile> data) {
        this.list = data == null ? new ArrayList<RecordFile>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RecordFile file = list.get(position);
        final String key;
        // A path that is set but points at a missing file falls through to the URL, so the record
        // is shown from its remote copy.
        if (file.getFilePath() != null && new File(file.getFilePath()).exists()) {
            key = file.getFilePath();
            if (!cache.containsKey(key)) {
                // Local files are decoded on the main thread at first bind; a null result is
                // cached too, so a file that fails to decode is not retried.
                cache.put(key, decode(key, null));
            }
        } else {
            key = file.getUrl();
        }
        // The tag marks which image this recycled view now wants; load() compares against it
        // before setting the result.
        holder.ivImage.setTag(key);
        // Setting null when nothing is cached clears the picture left from the row this holder
        // showed before.
        holder.ivImage.setImageBitmap(key == null ? null : cache.get(key));
        // Only a URL can reach here uncached, since local keys were just put in the map; a failed
        // download caches nothing and is tried again on the next bind.
        if (key != null && !cache.containsKey(key)) {
            load(holder, key);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** 后台下载图片, 回到主线程显示 (该项已换成别的图片时只缓存) */
    private void load(final ViewHolder holder, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Response response = getClient().newCall(new Request.Builder().url(url).build()).execute();
                    if (response.isSuccessful()) {
                        bitmap = decode(null, response.body().bytes());
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // Cached even when the row has moved on, so scrolling back to it needs
                            // no new download.
                            cache.put(url, result);
                        }
                        if (url.equals(holder.ivImage.getTag())) {
                            holder.ivImage.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Synchronized because several download threads may ask for the client at once; the first call
     * creates it.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** 按 MAX_SIZE 缩小采样, 文件或字节二选一 */
    private static Bitmap decode(String path, byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, bytes, options);
        int sample = 1;
        // Example: for 3000x2000, 3000/2 and 3000/4 are still at least 400, so sample becomes 4;
        // at 8 both 375 and 250 are under 400, so the image decodes at about 750x500.
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, bytes, options);
    }

    private static Bitmap decode(String path, byte[] bytes, BitmapFactory.Options options) {
        // A non-null path wins; with a null path the byte array must be non-null.
        return path != null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
