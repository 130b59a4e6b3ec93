package fram.drm.byzr.com.douruimi.credit;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import fram.drm.byzr.com.douruimi.AppTestSupport;

/** Helpers of the wallet and credit tests: how many rows a list shows so far. */
abstract class CreditTestSupport extends AppTestSupport {

    protected static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
