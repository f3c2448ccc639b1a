package com.jalbetro.alcaldiadetocancipa;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * In-app web view of one of the municipality's channels: the URL of the "urlCanal" extra. A file
 * that the page downloads goes to DownloadManager, whose completion MainActivity's
 * DownloadCompleteReceiver announces.
 */
public class Canales extends AppCompatActivity {

    WebView wvCanales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canales);

        wvCanales = findViewById(R.id.wvCanales);
        wvCanales.getSettings().setJavaScriptEnabled(true);
        wvCanales.getSettings().setDomStorageEnabled(true);
        // Links open inside this view, not in the browser
        wvCanales.setWebViewClient(new WebViewClient());
        wvCanales.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String nombreArchivo = URLUtil.guessFileName(url, contentDisposition, mimetype);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                request.addRequestHeader("User-Agent", userAgent);
                request.setTitle(nombreArchivo);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nombreArchivo);
                ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            }
        });
        wvCanales.loadUrl(urlCanal());
    }

    /** The page this screen shows. */
    protected String urlCanal() {
        return getIntent().getStringExtra("urlCanal");
    }
}
