/*
 * Lets the user search for and pick a branch company. Each text change, and each send or Enter
 * key, reruns the search with the trimmed text from the box under request code 101. handleResponse
 * parses the list, keeps it in filialeList and shows it, creating the adapter on the first
 * non-empty result and updating it after that. Tapping a row returns that row's ChoiceFilialeModel
 * under "result" with result code 0x101 and closes the screen.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.ChoiceFilialeAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.ChoiceFilialeModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分公司
 */

public class ChoiceFilialeActivity extends BaseActivity {

    ListView listView;
    EditText searchEdit;
    private ChoiceFilialeAdapter adapter;
    private List<ChoiceFilialeModel> filialeList;

    @Override
    public void onFinished() {
        setTopBarTitle("选择分公司");
        listView = findViewById(R.id.list_view);
        searchEdit =findViewById(R.id.edit_search);
        // The first search runs with the box's starting text, so the list fills before the user
        // types.
        searchFiliales();
        initListener();
    }


    private void searchFiliales() {
        RequestManager.getInstance().loadFiliales(this, searchEdit.getText().toString().trim(), 101);
    }

    private void initListener(){
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchFiliales();
                return true;
            }
            return false;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches after every change, so typing a four-character name sends four
                // requests.
                searchFiliales();
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Rows map to filialeList by position, so the list kept here must be the one the
            // adapter shows.
            intent.putExtra("result", filialeList.get(position));
            // The caller receives result code 0x101 (257), not RESULT_OK, so it must check for
            // that value.
            setResult(0x101, intent);
            finish();
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Every reply is parsed as a branch list whatever its requestCode, since this screen only
        // sends code 101.
        HttpResult<List<ChoiceFilialeModel>> filiale = new Gson().fromJson(response, new TypeToken<HttpResult<List<ChoiceFilialeModel>>>() {
        }.getType());
        filialeList = filiale.getData();
        if (filialeList != null && filialeList.size() > 0) {
            if (adapter == null) {
                adapter = new ChoiceFilialeAdapter(this, filialeList);
                if (listView != null && adapter != null) {
                    listView.setAdapter(adapter);
                }
            } else {
                if (listView != null && adapter != null) {
                    adapter.setItems(filialeList);
                }
            }
        } else {
            // An empty or missing list gets a fresh empty adapter, which clears the old rows; the
            // next non-empty result then goes through setItems on that adapter.
            adapter = new ChoiceFilialeAdapter(this, new ArrayList<>());
            listView.setAdapter(adapter);
        }

        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_filiale;
    }
}
