/*
 * Shows the video-on-demand category list for one `videoType`, taken from the fragment arguments.
 * When the fragment is visible, `loadData` takes the categories from the application cache, sorts
 * them by `seq` with `VodCateInfoComparator` and gives them to `CategoryAdapter2`. When focus
 * leaves the list, the adapter's callback switches the home activity to another tab, chosen by the
 * video type.
 */
package app.tv;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.CategoryKeyListener;

import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.adapter.CategoryAdapter2;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodRecmdDataResp;
import com.lanvelor.view.TvVerticalRecyclerView;
import com.digi.catsambe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VodCategoryFragment extends BaseLazyFragment implements View.OnClickListener {

    private TvVerticalRecyclerView recyclerView;
    private List<VodCateInfo> cateList = new ArrayList<>();
    private CategoryAdapter2 categoryAdapter;

    private Context context;

    private int videoType;

    private void initView() {
        recyclerView = rootView.findViewById(R.id.rv_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        categoryAdapter = new CategoryAdapter2(videoType);
        log.debug("initView vidoType=" + videoType);
        categoryAdapter.setCategoryListener(new CategoryKeyListener() {
            @Override
            public void onLeave(int videoType) {
                log.debug("onMaxLelfKey vidoType=" + videoType);
                // Types map to tabs as follows: 10 goes to tab 1, 1 to 2, 2 to 3 and 4 to 4. Any
                // other type leaves the tab unchanged. `getActivity` must be a `NewHomeActivity`.
                if (videoType == 10) {
                    ((NewHomeActivity) getActivity()).setCurrentTab(1);

                } else if (videoType == 1) {
                    ((NewHomeActivity) getActivity()).setCurrentTab(2);

                } else if (videoType == 2) {
                    ((NewHomeActivity) getActivity()).setCurrentTab(3);

                } else if (videoType == 4) {
                    ((NewHomeActivity) getActivity()).setCurrentTab(4);

                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Every item gets the same bottom gap, read from the dimension resource on each
                // call.
                outRect.bottom = (int) getResources().getDimension(R.dimen.category_item_bottom_margin);
            }
        });
        recyclerView.setAdapter(categoryAdapter);
    }

    private void setCategoryData(List<VodCateInfo> vodCateInfos) {
        // The passed list is the cached one (loadData reads it from MyApplication), so sorting it
        // sorts the cache too; adding it again would append it to itself.
        log.debug("setDataToCategoryListView cateList.size=" + vodCateInfos);
        cateList = vodCateInfos;
        Collections.sort(cateList, VodCateInfoComparator.instance);
        categoryAdapter.setCategories(cateList);
    }


    private boolean viewCreated;

    @Override
    public void release() {
        super.release();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_category_fragment, null);

        // Paired with the unregister in `onDestroy`; the check avoids registering twice if the
        // view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Defaults to 1 when the key is absent, but the fragment must be created with an arguments
        // bundle, or `getArguments` is null here. It must be read before `initView`, which passes
        // it to the adapter.
        videoType = getArguments().getInt("videoType", 1);
        initView();

        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // The list is filled only once the view exists and the inherited `visible` flag is set.
        if (viewCreated && visible) {
            log.debug("加载了数据");
            setCategoryData(MyApplication.getInstance().getVodCategories(videoType));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp event) {

    }

    @Override
    public void onClick(View v) {


    }
}

/**
 * One shared, stateless instance; the private constructor stops other instances from being made.
 */
class VodCateInfoComparator implements Comparator<VodCateInfo> {

    public final static VodCateInfoComparator instance = new VodCateInfoComparator();

    private VodCateInfoComparator() {
    }

    // ascending by seq
    @Override
    public int compare(VodCateInfo o1, VodCateInfo o2) {
        // Sorts ascending by `seq`. For example, seq 3 against 5 returns -1, so 3 comes first, and
        // equal values return 0.
        if (o1.getSeq() < o2.getSeq()) {
            return -1;
        }
        if (o1.getSeq() == o2.getSeq()) {
            return 0;
        }
        return 1;
    }
}
