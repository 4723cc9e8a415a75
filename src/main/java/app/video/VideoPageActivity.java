/*
 * Plays one video in an embedded WebView page, shows its title and date, and fills a two-column
 * grid with related videos from the same category. The video arrives as JSON in an intent extra.
 * If it fails to parse, no views are bound, and later lifecycle methods guard against a null
 * WebView. onCreate then requests an interstitial ad and a page ad, the latter placed into the
 * related-video adapter, and may show an exit dialog. Tapping a related video starts a fresh
 * instance of this screen and finishes the current one.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellato.AdCallback;
import com.vellato.AdManager;
import com.vellato.AdManager.AdRequest;
import com.vellato.AdWrapper;
import com.vellato.AppConstants;
import com.vellato.BaseActivity;
import com.vellato.EventLogger;
import com.vellato.ExitDialog;
import com.vellato.ExitPrefs;
import com.vellato.JsonUtils;
import com.vellato.RelatedVideoAdapter;
import com.vellato.VideoBean;
import com.vellato.VideoLoadCallback;
import com.vellato.VideoLoader;
import com.boluge.fetak.yop.R;

import app.core.base.AppContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoPageActivity extends BaseActivity {

  private LinearLayout backButton;

  private WebView webView;
  private TextView titleView;
  private TextView dateView;
  private RecyclerView listView;
  private RelativeLayout loadingLayout;

  private VideoBean videoBean;
  private SimpleDateFormat dateFormat;
  private RelatedVideoAdapter relatedAdapter;
  private List<VideoBean> relatedVideos;

  /**
   * Bound to the main looper so the video loader's results can be applied to the adapter on the UI
   * thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView() {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setAppCacheEnabled(true);

    Map<String, String> headers = new HashMap<>();
    headers.put("origin", "https://www.youtube.com");
    // The referer includes the current video's id; both headers are sent only with this initial
    // load.
    headers.put("referer", "https://www.youtube.com/watch?v=" + videoBean.getVideoId());

    StringBuilder builder = new StringBuilder();
    builder.append(settings.getUserAgentString());
    // Keeps the WebView's default agent string and appends one extra token after a space.
    builder.append(" ").append("qukan_android");
    settings.setUserAgentString(builder.toString());
    webView.loadUrl(AppConstants.YOUTUBE_EMBED_URL + videoBean.getVideoId() + "?color=white&amp&showinfo=0", headers);
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        loadingLayout.setVisibility(View.GONE);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load navigations itself instead of handing them to
        // another app.
        return false;
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Hides the loading overlay on errors as well as on finish, so a failed load does not
        // leave it showing.
        loadingLayout.setVisibility(View.GONE);
      }

      @Override
      public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Returning true tells the WebView that the host handles every key event, so none are
        // delivered to the page.
        return true;
      }
    });
  }

  public void loadPageAd() {
    try {
      AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder(this, "video_page");
      // Builds a one-off request with caching, fullscreen, native, preload and the close button
      // all off.
      builder.setCache(false).setFullScreen(false).setNative(false).setPreload(false).setShowClose(false);
      AdRequest request = builder.build();
      AdManager.getInstance(this).fetchAd(this, request, new AdCallback() {
        @Override
        public void onSuccess(Object o) {
          onAdLoaded((AdWrapper) o);
        }

        public void onAdLoaded(AdWrapper ad) {
          // The ad is dropped if the adapter does not exist, which happens when the video extra
          // failed to parse.
          if (relatedAdapter != null) {
            relatedAdapter.setAd(ad);
            relatedAdapter.notifyDataSetChanged();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private AdManager.AdRequest buildAdRequest(String cfgName) {
    return new AdManager.AdRequest.AdRequestBuilder(this, cfgName).build();
  }

  private void showExitDialog() {
    int showCount = ExitPrefs.getShowCount();
    // A stored count of exactly 1 suppresses the dialog; any other value shows it.
    if (showCount == 1) {
      return;
    }
    final ExitDialog dialog = new ExitDialog(this);
    dialog.setLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setRightListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The right button closes the dialog and the screen; the left one only closes the dialog.
        dialog.dismiss();
        finish();
      }
    });
    Window window = dialog.getWindow();
    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    dialog.show();
  }

  private void loadVideoInterstitial() {
    try {
      AdRequest request = buildAdRequest("video_int");
      AdManager.getInstance(this).fetchAd(this, request, new AdCallback() {
        @Override
        public void onSuccess(Object o) {
          onAdLoaded((AdWrapper) o);
        }

        // Passes the ad on to the base callback's onSuccess, so this override adds no handling of
        // its own.
        public void onAdLoaded(AdWrapper ad) {
          super.onSuccess(ad);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initialize() {
    relatedVideos = new ArrayList<>();
    videoBean = JsonUtils.fromJson(getIntent().getStringExtra(AppConstants.EXTRA_VIDEO), VideoBean.class);
    // When parsing yields null, none of the views or listeners are set up, yet onCreate still
    // requests both ads and may show the dialog.
    if (videoBean != null) {
      dateFormat = new SimpleDateFormat("dd MMMM,yyyy", Locale.ENGLISH);
      EventLogger.logEvent("show_video_page");
      findViews();
      bindVideoInfo();
      setupWebView();
      setListeners();
      loadRelatedVideos();
    }
  }

  private void findViews() {
    webView = findViewById(R.id.webView);
    backButton = findViewById(R.id.backButton);
    titleView = findViewById(R.id.titleView);
    dateView = findViewById(R.id.dateView);
    listView = findViewById(R.id.listView);

    loadingLayout = findViewById(R.id.loadingLayout);
    loadingLayout.setVisibility(View.VISIBLE);
    GridLayoutManager manager = new GridLayoutManager(this, 2);
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

      @Override
      public int getSpanSize(int position) {
        if (position == 0) {
          return 2;
        }
        return 1;
      }
    });
    listView.setLayoutManager(manager);
  }

  private void loadRelatedVideos() {
    VideoLoader loader = new VideoLoader();
    loader.setCallback(new VideoLoadCallback() {

      @Override
      public void onSuccess(List<VideoBean> videos) {
        relatedVideos.clear();
        // The shared list is cleared either way, but only a non-empty result triggers an adapter
        // refresh; on failure the list is left unchanged.
        if (videos.size() > 0) {
          relatedVideos.addAll(videos);
          refreshRelatedList();
        }
      }

      @Override
      public void onFailure() {

      }
    });
    loader.loadRelated(videoBean.getCategoryId(), 4);
  }

  private void refreshRelatedList() {
    // Posted to the main looper so the adapter is updated on the UI thread, whichever thread the
    // loader calls back on.
    mainHandler.post(new Runnable() {

      @Override
      public void run() {
        relatedAdapter.setData(relatedVideos);
        relatedAdapter.notifyDataSetChanged();
      }
    });
  }

  private void bindVideoInfo() {
    relatedAdapter = new RelatedVideoAdapter();
    // The adapter is given the same list instance that loadRelatedVideos later clears and refills.
    relatedAdapter.setData(relatedVideos);
    listView.setAdapter(relatedAdapter);
    // The stored value is read as epoch milliseconds and shown as day, full English month name, a
    // comma, then a four-digit year.
    dateView.setText(dateFormat.format(new Date(videoBean.getDate())));
    titleView.setText(videoBean.getTitle());
  }

  private void setListeners() {

    relatedAdapter.setOnItemClickListener(new RelatedVideoAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position, View view) {
        // Indexes relatedVideos directly with the adapter position.
        openVideo(relatedVideos.get(position));
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  public void openVideo(VideoBean videoBean) {
    Intent intent = new Intent(AppContext.getInstance(), VideoPageActivity.class);
    intent.putExtra(AppConstants.EXTRA_VIDEO, JsonUtils.toJson(videoBean));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    // Finishing after the start leaves only the newly opened video page.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_page);

    initialize();
    loadVideoInterstitial();
    loadPageAd();
    showExitDialog();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first steps back through the WebView's history and only reaches the activity when there
    // is nothing left.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      // Frees the WebView's resources; it is null when the video extra failed to parse.
      webView.destroy();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
