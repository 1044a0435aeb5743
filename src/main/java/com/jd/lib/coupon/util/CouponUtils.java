/*
 * Static helpers for the coupon screens. They open a web page, set receive flags by batch id,
 * disable a view for a moment and build comma-separated id strings and joined text. They also save
 * a timestamp when a category's red point is cleared and add location and common request
 * parameters. Each helper works only on the arguments it is given. The last three swallow
 * exceptions and print them only in debug builds.
 */
package com.jd.lib.coupon.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.NextPageLoader;
import com.jd.lib.coupon.lib.CouponCategory;
import com.jd.lib.coupon.lib.model.BaseEntity;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.sec.LogoManager;
import com.jd.stat.security.jma.JMA;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.location.LocationCache;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public final class CouponUtils {
  //打开网页
  public static void openWebPage(Context context, String url) {
    // A null context or an empty url opens nothing.
    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    DeepLinkCommonHelper.startWebActivity(context, bundle, true);
  }

  public static boolean isListViewSafe(ListView lv) {
    // True when no adapter is set, on API 19 and later, or when the adapter already wraps header
    // views. Before API 19, ListView refuses to add a header once a plain adapter has been set.
    return lv.getAdapter() == null//
        || Build.VERSION.SDK_INT >= 19//
        || lv.getAdapter() instanceof HeaderViewListAdapter;
  }

  //把batchId相同的优惠券标记为已领取
  public static void updateReceiveFlag(String batchId, ArrayList<CouponEntity> entityList) {
    if (entityList == null || TextUtils.isEmpty(batchId)) {
      return;
    }

    // Matching runs at three levels for each entity: the entity itself, its map.list entries and
    // its marketCouponMap. Each of these is set to receiveFlag 1 on its own, whatever the others
    // hold.
    for (final CouponEntity entity : entityList) {
      //设置领取状态
      if (!TextUtils.isEmpty(batchId) && entity != null && !TextUtils.isEmpty(entity.batchId)) {
        if (Log.D) {
          Log.d("CouponCenter", "updateReceiveFlag() 1. batchId = " + batchId);
          Log.d("CouponCenter", "updateReceiveFlag() 2. batchId = " + entity.batchId);
        }
        if (entity.batchId.equals(batchId)) {
          entity.receiveFlag = 1;
        }
      }

      //同时更新map里的优惠券
      if (entity != null && entity.map != null && entity.map.list != null && entity.map.list.size() > 0) {
        for (final CouponEntity mapEntity : entity.map.list) {
          if (mapEntity != null && !TextUtils.isEmpty(mapEntity.batchId)) {
            if (mapEntity.batchId.equals(batchId)) {
              mapEntity.receiveFlag = 1;
            }
            if (Log.D) {
              Log.d("CouponCenter", "updateReceiveFlag mapEntity batchId = " + mapEntity.batchId);
            }
          }
        }
      }

      // batchId cannot be empty here because of the early return above.
      if (entity != null && entity.marketCouponMap != null && batchId.equals(entity.marketCouponMap.batchId)) {
        entity.marketCouponMap.receiveFlag = 1;
        if (Log.D) {
          Log.d("CouponCenter", "marketCouponMap batchId = " + batchId);
        }
      }
    }
  }

  public static void disableViewTemporarily(BaseActivity activity, View view) {
    if (activity == null || activity.getHandler() == null || view == null) {
      return;
    }
    //暂时禁用按钮
    Object runnable = view.getTag(R.id.lib_coupon_auto_enable);
    if (runnable != null && runnable instanceof Runnable) {//取消之前尚未执行的重新启用任务
      activity.getHandler().removeCallbacks((Runnable) runnable);
    }
    view.setEnabled(false);
    //发送延时，延时后重新启用
    WeakReference<View> orderView = new WeakReference<>(view);
    runnable = new ReenableViewTask(orderView);
    view.setTag(R.id.lib_coupon_auto_enable, runnable);
    // Each call restarts the delay: calls at 0 ms and 600 ms re-enable the view at 1600 ms.
    activity.getHandler().postDelayed((Runnable) runnable, 1000L);
  }

  /**
   * 把对象的id拼成逗号分隔的文本串，追加到state的文本里
   */
  public static void appendIds(NextPageLoader.PageState state, ArrayList<?> list) {
    if (state == null || list == null || list.isEmpty()) {
      return;
    }
    // Cap on the id count; once state.count reaches it, further lists add nothing.
    final int maxCount = 99990;
    if (state.count >= maxCount) {
      return;
    }

    StringBuilder sb = new StringBuilder();
    boolean hasAppended = false;
    for (int i = 0; i < list.size(); i++) {
      Object item = list.get(i);
      if (item != null && item instanceof BaseEntity) {
        String id = ((BaseEntity) item).getId();
        if (!TextUtils.isEmpty(id)) {
          if (hasAppended) {//添加分隔符
            sb.append(",");
          }
          hasAppended = true;
          //添加内容
          sb.append(id);
          //数量计数器
          state.count++;
        }
      }
      if (state.count >= maxCount) {
        break;
      }
    }

    //拼接到已有文本后面
    if (TextUtils.isEmpty(state.text)) {
      state.text = sb.toString();
    } else if (sb.length() > 0) {
      state.text += "," + sb.toString();
    }
  }

  public static <T> String join(ArrayList<T> list, String separator, ItemFormatter<T> formatter) {
    if (list == null) {
      return "";
    }
    final int size = list.size();
    final int index = 0;
    final int endIndex = index + size;

    if (list == null || endIndex <= index) {
      return "";
    }

    StringBuilder buf = new StringBuilder(16 * (endIndex - index));
    for (int i = index; i < endIndex; i++) {
      // A separator goes before every element after the first, even a null one, so [a, null, b]
      // with "," gives "a,,b". The formatter is called only for non-null elements.
      if (i > index) {
        buf.append(separator);
      }
      if (list.get(i) != null) {
        buf.append(formatter.format(list.get(i)));
      }
    }
    return buf.toString();
  }

  public static void markCategoryUpdated(CouponCategory entity) {
    // Acts only while the red point is shown, so repeated calls write the preference only once
    // until the flag is set again.
    if (entity == null || !entity.redPointVisible) {
      return;
    }
    // The flag is cleared in memory before saving, so it stays false even if the write throws.
    entity.redPointVisible = false;
    try {
      //使用apply()保存
      String key = "lib_coupon_pref_category_" + entity.categoryId;
      long value = System.currentTimeMillis();
      // apply() writes asynchronously and does not block the caller.
      CommonBase.getJdSharedPreferences().edit()//
          .putLong(key, value)//
          .apply();
    } catch (Exception e) {
      if (Log.D) {
        e.printStackTrace();
      }
    }
  }

  public static void putLocation(JSONObject json) {
    // A null json throws inside the try and is swallowed like any other failure.
    try {
      json.put("lat", String.valueOf(LocationCache.latitude));
      json.put("lng", String.valueOf(LocationCache.longitude));
    } catch (Exception e) {
      if (Log.D) {
        e.printStackTrace();
      }
    }
  }

  public static void putCommonParams(BaseActivity activity, HttpSetting setting) {
    try {
      // An exception stops all remaining puts; parameters already added stay in the setting.
      LogoManager.getInstance(activity).init();
      //eid
      String eid = LogoManager.getInstance(activity).getLogo();
      if (TextUtils.isEmpty(eid)) {
        // An empty value from getLogo is sent as "-1" instead of leaving the key out.
        setting.putJsonParam("eid", "-1");
      } else {
        setting.putJsonParam("eid", eid);
      }
      //childActivityUrl
      String childActivityUrl = "openapp.shopapp://virtual?params={\"category\":\"jump\",\"des\":\"couponCenter\"}";
      setting.putJsonParam("childActivityUrl", childActivityUrl);
      setting.putJsonParam("pageClickKey", "Coupons_GetCenter");
      setting.putJsonParam("shshshfpb", JMA.getSoftFingerprint(activity));
    } catch (Exception e) {
      if (Log.D) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 把列表里的对象转成字符串
   */
  public interface ItemFormatter<T> {
    public String format(T item);
  }
}
