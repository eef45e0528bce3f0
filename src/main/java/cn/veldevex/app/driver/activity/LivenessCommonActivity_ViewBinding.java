/*
 * Binds LivenessCommonActivity's view fields by id from a root view and sends start-button clicks
 * to its onClick through a debouncing listener. unbind clears those fields and the listener, and
 * throws if bindings were already cleared.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.CardNumberView;
import cn.veldevex.app.driver.widget.CameraPreView;
import cn.veldevex.app.driver.widget.FaceDetectView;
import cn.veldevex.app.driver.widget.FaceframeView;
import cn.veldevex.app.driver.widget.SoundwaveView;

public class LivenessCommonActivity_ViewBinding implements Unbinder {
    private LivenessCommonActivity target;

    private View startBtnView;

    /**
     * Binds against the window's decor view, so every id is looked up in the whole activity
     * layout.
     */
    public LivenessCommonActivity_ViewBinding(LivenessCommonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LivenessCommonActivity_ViewBinding(final LivenessCommonActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is of another type, so
        // each view in this constructor must exist in the layout.
        target.mCameraPreView = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameraPreView'", CameraPreView.class);
        target.mFaceframeView = Utils.findRequiredViewAsType(source, R.id.faceframe_view, "field 'mFaceframeView'", FaceframeView.class);
        target.faceDetectorSurface = Utils.findRequiredViewAsType(source, R.id.face_detector_surface, "field 'faceDetectorSurface'", FaceDetectView.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_common_tips, "field 'tipTv'", TextView.class);
        target.codeTv = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'codeTv'", CardNumberView.class);
        target.mSoundwaveView = Utils.findRequiredViewAsType(source, R.id.soundwave_view, "field 'mSoundwaveView'", SoundwaveView.class);
        view = Utils.findRequiredView(source, R.id.start_btn, "field 'startBtn' and method 'onClick'");
        target.startBtn = Utils.castView(view, R.id.start_btn, "field 'startBtn'", Button.class);
        // The raw button view is kept so that unbind can detach its click listener.
        startBtnView = view;
        // Debouncing drops rapid repeat taps, so the start button's onClick does not run twice for
        // one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LivenessCommonActivity target = this.target;
        // A second unbind throws instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraPreView = null;
        target.mFaceframeView = null;
        target.faceDetectorSurface = null;
        target.tipTv = null;
        target.codeTv = null;
        target.mSoundwaveView = null;
        target.startBtn = null;

        startBtnView.setOnClickListener(null);
        startBtnView = null;
    }
}
