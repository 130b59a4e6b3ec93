/*
 * The last guide page, using the shared guide layout with the guide3 drawable and the start button
 * made visible. onFinished must run before initViews, because the listener is attached to the
 * button that onFinished looks up. Tapping the button starts LoginActivity through
 * getContextOrApp(). The page sends no requests, so handleResponse returns null.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

/**
 * 引导页
 */

public class GuideThirdFragment extends BaseFragment {

    private ImageView imageView;
    private Button startButton;

    @Override
    public void onFinished() {
        imageView = (ImageView) rootView.findViewById(R.id.ivGuidePic);
        startButton = (Button) rootView.findViewById(R.id.btnStart);
        imageView.setImageResource(R.drawable.guide3);
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        super.initViews();
        startButton.setOnClickListener((view) -> {
            getContextOrApp().startActivity(new Intent(getContextOrApp(), LoginActivity.class));
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_fragment;
    }
}
