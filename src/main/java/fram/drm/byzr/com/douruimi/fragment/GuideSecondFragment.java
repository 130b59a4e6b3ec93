/*
 * A guide page on the layout shared with the other guide pages, with its image view set to the
 * guide2 drawable. It sends no requests, so handleResponse only returns null.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.widget.ImageView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

/**
 * 引导页
 */

public class GuideSecondFragment extends BaseFragment {

    private ImageView imageView;

    @Override
    public void onFinished() {
        imageView = (ImageView) rootView.findViewById(R.id.ivGuidePic);
        imageView.setImageResource(R.drawable.guide2);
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
