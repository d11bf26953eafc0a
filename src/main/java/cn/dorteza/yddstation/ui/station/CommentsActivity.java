/*
 * Shows one hotel's reviews page by page, with the hotel id taken from the launching Intent.
 * onCreate builds a list with a summary header and a loading footer, then requests page 1. Each
 * response appends its reviews to stageCritiqueList, which the adapter displays. When scrolling
 * settles at the end of the list, the next page is requested, gated by loadingMoreFlg and
 * haveStageCritiqueData, which the network callback updates. pageIndex is shared state: while it
 * is 1, responses fill the header and drive the full-screen LoadView, and later pages only touch
 * the footer.
 */
package cn.dorteza.yddstation.ui.station;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.StageCritiqueAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.StageCritiqueEntity;
import cn.dorteza.yddstation.model.ReviewEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 驿站点评有关的信息
 *
 */
public class CommentsActivity extends BaseActivity implements OnScrollListener {

    private ListView stage_critique_listview;
    private StageCritiqueAdapter adapter;
    private LoadView load;
    private View headView, footView;

    private TextView degree_of_satisfaction, all_critique_person, other_critique;
    /**
     * Starts at 1 and advances only after a successful page when rows remain, so a failed or
     * rejected request leaves it unchanged and the next attempt asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Collects every page's reviews in arrival order; the adapter is built on this same list, so
     * addAll followed by notifyDataSetChanged is how new rows appear.
     */
    private ArrayList<ReviewEntity> stageCritiqueList = new ArrayList<ReviewEntity>();
    /**
     * Also acts as the guard against overlapping requests: the scroll handler sets it before
     * requesting, and it stays true once every row has arrived.
     */
    private boolean loadingMoreFlg = false;//true表示有加载更多的旋转
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Becomes false once the collected list size reaches the server total; no more scroll loads
     * are issued after that.
     */
    private boolean haveStageCritiqueData = true;

    /**
     * Set in onScroll and compared against adapter.getCount() to detect that the footer row is on
     * screen.
     */
    private int lastItem;
    /**
     * Passed into the request query as read; stays null if the extra is absent.
     */
    private String hotelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage_critique);
        mContext = this;
        hotelId = getIntent().getStringExtra(
                "cn.dorteza.yddstation.hotelId");
        // Views must exist before the request, because the callback writes into the header text
        // views and the LoadView.
        initControl();

        getStageCritique();
    }

    /**
     * 初始化控件
     */
    private void initControl() {
        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.isShowLeft(true);
        // The listener is attached even though the right button is hidden on the next line.
        toolbar.right_btn_layout.setOnClickListener(this);
        toolbar.isShowRight(false);
        toolbar.back();
        toolbar.setTitleText("驿站点评");

        load = LoadView.create(this);
        // Starts in the finished state; onStart of the first request switches it to loading.
        load.onloadFinish();
        stage_critique_listview = (ListView) findViewById(R.id.stage_critique_listview);
        headView = LayoutInflater.from(mContext).inflate(
                R.layout.stage_critique_listview_head, null);
        other_critique = (TextView) headView.findViewById(R.id.other_critique);
        all_critique_person = (TextView) headView
                .findViewById(R.id.all_critique_person);
        degree_of_satisfaction = (TextView) headView
                .findViewById(R.id.degree_of_satisfaction);
        footView = LayoutInflater.from(mContext).inflate(
                R.layout.listview_footview, null);
        // Header and footer each add one list position, which onScroll offsets with its -2.
        stage_critique_listview.addHeaderView(headView);
        stage_critique_listview.addFooterView(footView);
        stage_critique_listview.setOnScrollListener(this);

        // Reload repeats the request for the current pageIndex, which is still 1 when the first
        // page failed.
        load.setReloadListener(new LoadView.ReloadListener() {

            @Override
            public void reload() {
                getStageCritique();
            }
        });
    }

    private void getStageCritique() {
        // Without a network only a toast is shown; no load state or flags change.
        if (checkNetwork()) {

            FinalHttp fh = new FinalHttp();
            Map<String, String> map = new HashMap<String, String>();
            map.put("hotelId", this.hotelId);
            // Page size is fixed at 25, and the page-count logic in onSuccess depends on it.
            map.put("pageSize", "25");
            map.put("pageIndex", String.valueOf(this.pageIndex));
            map.put("version", YddSharePreference.getVersionName(mContext));
            // Combines the parameter map and the "hotel/review" path into the request URL.
            String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/review");

            System.out.println(url);
            fh.get(url, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t) {
                    System.out.println(t);
                    // Clears the full-screen loading state before parsing, whatever the outcome.
                    load.onloadFinish();
                    Gson gson = new Gson();
                    StageCritiqueEntity stageCritiqueEntity = gson.fromJson(t,
                            StageCritiqueEntity.class);

                    if (stageCritiqueEntity != null
                            && stageCritiqueEntity.getResult().isSuccess()) {
                        // The summary header is filled only from the first page's response.
                        if (pageIndex == 1) {
                            degree_of_satisfaction
                                    .setText("满意度："
                                            + stageCritiqueEntity
                                            .getStandardScore());
                            all_critique_person.setText("共"
                                    + stageCritiqueEntity.getTotal() + "人点评");

                            // Each score except the last is followed by two spaces, giving text
                            // like "设施:4.5  位置:4.6  卫生:4.4  服务:4.7".
                            String s = stageCritiqueEntity.getRatescore() + "  ";
                            String s1 = stageCritiqueEntity.getLocscore() + "  ";
                            String s2 = stageCritiqueEntity.getSanitscore() + "  ";
                            String s3 = stageCritiqueEntity.getServscore() + "";

                            other_critique.setText("设施:" + s + "位置:" + s1
                                    + "卫生:" + s2 + "服务:" + s3);
                        }
                        // An empty first page shows the no-data view instead of the list.
                        if (stageCritiqueEntity.getReviews() == null
                                || stageCritiqueEntity.getReviews().size() <= 0) {
                            if (pageIndex == 1) {
                                load.onNoDate("暂无点评");
                            }
                        } else {
                            stageCritiqueList.addAll(stageCritiqueEntity
                                    .getReviews());
                            // The adapter is created lazily on the first non-empty page, and the
                            // scroll handler does nothing while it is null.
                            if (adapter == null) {// 初始化adapter
                                adapter = new StageCritiqueAdapter(
                                        stageCritiqueList, animateFirstListener,
                                        mContext);
                                stage_critique_listview.setAdapter(adapter);
                            } else {// 刷新
                                adapter.notifyDataSetChanged();
                            }
                            // Example: total 30 with pages of 25 gives 25, then 30. Only 25
                            // satisfies <, so pageIndex reaches 2. The else branch runs once all
                            // rows have arrived, and it leaves loadingMoreFlg true to block
                            // further loads.
                            if (stageCritiqueList.size() < stageCritiqueEntity
                                    .getTotal()) {// 还有数据
                                haveStageCritiqueData = true;
                                loadingMoreFlg = false;
                                pageIndex++;
                            } else {// 没有数据
                                loadingMoreFlg = true;
                                haveStageCritiqueData = false;
                            }
                            // The footer spinner is hidden after each appended page.
                            footView.setVisibility(View.GONE);
                        }

                    } else if (stageCritiqueEntity != null) {
                        // A parsed response flagged unsuccessful shows the server's error message
                        // and re-enables scroll loading without advancing pageIndex.
                        CustomToast.showShortText(mContext,
                                stageCritiqueEntity.getResult().getErrorMsg());
                        loadingMoreFlg = false;
                        footView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onStart() {
                    // Only the first page uses the full-screen loading view; later pages rely on
                    // the visible footer.
                    if (pageIndex == 1) {
                        load.onLoad();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    t.printStackTrace();
                    // A failed first page shows the error view, whose reload listener retries. A
                    // failed later page clears the LoadView, and resetting loadingMoreFlg lets the
                    // next scroll to the end retry the same page.
                    if (pageIndex == 1) {
                        load.onError();
                    } else {
                        load.onloadFinish();
                    }
                    loadingMoreFlg = false;
                    footView.setVisibility(View.GONE);
                }

            });
        } else {
            CustomToast.showShortText(mContext, R.string.system_network_error);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Acts only when scrolling has stopped and the footer position is reached.
                if (adapter != null && lastItem == adapter.getCount()) {// 滚动到底部
                    if (checkNetwork()) {
                        // The flag is set before the request so that further idle events cannot
                        // start a second request while this one is running.
                        if (!loadingMoreFlg && haveStageCritiqueData) {// 有更多数据没有加载完成
                            loadingMoreFlg = true;
                            footView.setVisibility(View.VISIBLE);
                            getStageCritique();
                        } else if (!loadingMoreFlg) {
                            footView.setVisibility(View.GONE);
                        }
                    } else {
                        CustomToast.showShortText(mContext,
                                R.string.system_network_error);
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Subtracting 2 removes the header and footer positions. Example: 25 reviews give 27
        // positions; at the bottom, first=20 and visible=7 give 25, which matches a count of 25
        // when the adapter has one row per review.
        lastItem = firstVisibleItem + visibleItemCount - 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen, so a held key does not repeat it. Every
        // key returns false and super is never called.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
            whenFinish();
        }

        return false;
    }

}
