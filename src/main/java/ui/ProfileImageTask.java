/*
 * Loads the user's Facebook profile picture on a worker thread and shows it in the given
 * ImageView. The download requests the Graph picture address without following redirects, reads
 * the Location header, then fetches and decodes the image from that address. The decoded bitmap is
 * kept in CheckInFragment.profilePicture, so later tasks return it without using the network.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ProfileImageTask
        extends AsyncTask<Void, Void, Bitmap>
{
    ImageView imageView;
    String url;
    final CheckInFragment fragment;

    public ProfileImageTask(CheckInFragment fragment, ImageView imageView, String url)
    {
        this.fragment = fragment;
        this.imageView = imageView;
        this.url = url;
    }

    // Downloads the picture once and caches it in CheckInFragment.profilePicture
    protected Bitmap downloadImage(Void... arguments)
    {
        if (CheckInFragment.profilePicture != null) {
            return CheckInFragment.profilePicture;
        }
        try
        {
            URL uri = new URL(url);
            Log.d(fragment.logTag, "download Image");

            HttpURLConnection connection = (HttpURLConnection)uri.openConnection();
            // Redirects are not followed, so the response's Location header can be read here
            // instead of the image body.
            connection.setInstanceFollowRedirects(false);

            // The picture URL answers with a redirect to the actual image
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            // With no Location header, location is null and this constructor throws
            // MalformedURLException. The catch below then returns the cached value, which is still
            // null.
            URL imageUrl = new URL(location);
            InputStream imageStream = imageUrl.openConnection().getInputStream();
            CheckInFragment.profilePicture = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return CheckInFragment.profilePicture;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return CheckInFragment.profilePicture;
        }
        return CheckInFragment.profilePicture;
    }

    protected void showImage(Bitmap originalBitmap)
    {
        super.onPostExecute(originalBitmap);
        // A failed download yields null, and the view then keeps its current image.
        if ((originalBitmap != null) && (imageView != null)) {
            imageView.setImageBitmap(originalBitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... arguments)
    {
        return downloadImage(arguments);
    }

    @Override
    protected void onPostExecute(Bitmap originalBitmap)
    {
        showImage(originalBitmap);
    }
}
