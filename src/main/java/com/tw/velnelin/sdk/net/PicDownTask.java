/*
 * Fetches one image off the UI thread and delivers it on the UI thread. doInBackground opens
 * urls[0] with 5-second connect and read timeouts and decodes the stream, and onPostExecute shows
 * the result in the ImageView and passes it to the callback if one was given.
 */
package com.tw.velnelin.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tw.velnelin.sdk.callback.TwCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片（验证码）并显示在 ImageView 中；callback 不为空时也把图片交给它
 */
public class PicDownTask extends AsyncTask<String, Integer, Bitmap> {

	private Context context;
	private ImageView imageView;
	private TwCallback callback;

	public PicDownTask(Context context, ImageView imageView, TwCallback callback) {
		this.context = context;
		this.imageView = imageView;
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(urls[0]).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			InputStream in = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed fetch or an undecodable body gives null, which keeps the ImageView's old image,
		// but the callback still receives the null.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (callback != null) {
			callback.responseData(bitmap);
		}
	}
}
