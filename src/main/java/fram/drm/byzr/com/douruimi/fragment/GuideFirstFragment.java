/*
 * A guide page that inflates the shared guide layout and looks up its image view but sets no
 * image, unlike the second and third pages. It sends no requests, so handleResponse only returns
 * null.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.widget.ImageView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

/**
 * 引导页
 */

public class GuideFirstFragment extends BaseFragment {

    private ImageView imageView;

    @Override
    public void onFinished() {
        imageView = (ImageView) rootView.findViewById(R.id.ivGuidePic);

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
