/*
 * Stand-in for ShareSDK (cn.sharesdk), which has no Maven Central coordinates. Sharing hands the
 * page to another app (WeChat, QQ) and its servers, which are not here, so this is a plain
 * stand-in: share() checks the parameters and, after the caller has had the chance to set its
 * listener, reports onComplete (ACTION_SHARE, the shared parameters as the result) or onError
 * for parameters that cannot be shared.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (params == null || (params.shareType == SHARE_WEBPAGE && TextUtils.isEmpty(params.url))) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("分享内容为空"));
                    return;
                }
                listener.onComplete(Platform.this, ACTION_SHARE, params.toMap());
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("url", url);
            map.put("titleUrl", titleUrl);
            map.put("imageUrl", imageUrl);
            map.put("shareType", shareType);
            return map;
        }
    }
}
