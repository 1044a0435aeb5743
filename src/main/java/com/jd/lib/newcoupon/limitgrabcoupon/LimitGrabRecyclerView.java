package com.jd.lib.newcoupon.limitgrabcoupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LimitGrabRecyclerView extends LinearLayout {

    private RecyclerView recyclerView;

    /**
     * Private, so code outside this class can only use the two-argument constructor.
     */
    private LimitGrabRecyclerView(Context context) {
        super(context);
    }

    /**
     * Chains to the one-argument constructor, so attrs does not reach LinearLayout. The list it
     * builds and holds as its child scrolls horizontally with nested scrolling on.
     */
    public LimitGrabRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context);
        this.recyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        addView(recyclerView);
    }

}
