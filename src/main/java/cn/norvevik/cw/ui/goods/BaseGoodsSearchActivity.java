/*
 * Provides the shared goods search screen: a text box, a cancel button, a history list fragment
 * and overlay and no-result views, with subclasses supplying the hint strings and the search
 * itself in onSearch. A query reaches submitSearch either from the box's enter-key listener or
 * from the history fragment through the SearchHistoryCallback search method. There it is trimmed,
 * the keyboard is hidden, and the key is pushed to the front of a comma-joined history kept in the
 * activity's private preferences before onSearch runs. The history fragment is added on first
 * creation and found again in the container after recreation; hideHistoryFragment removes it.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public abstract class BaseGoodsSearchActivity extends BaseActivity implements SearchHistoryCallback {
    protected FrameLayout overlayView;
    protected FrameLayout noResultView;
    /**
     * Null after hideHistoryFragment, and also after recreation when the container holds some
     * other fragment; hideHistoryFragment checks for null before removing.
     */
    protected SearchHistoryFragment resultFragment;
    protected android.support.v4.app.FragmentManager fragmentManager;

    private EditText searchInput;
    private InputMethodManager inputMethodManager;
    /**
     * Activity-scoped preferences from getPreferences, holding the comma-joined history string
     * under "history".
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);

        preferences = getPreferences(MODE_PRIVATE);
        fragmentManager = getSupportFragmentManager();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        overlayView = (FrameLayout) findViewById(R.id.overlay);
        noResultView = (FrameLayout) findViewById(R.id.no_result_view);
        TextView hintTxt = (TextView) findViewById(R.id.no_result_hint);
        hintTxt.setText(getNoResultHintRes());

        searchInput = (EditText) findViewById(R.id.search);
        searchInput.setHint(getSearchHintRes());
        searchInput.setOnKeyListener(new EnterKeyListener(this));
        searchInput.setOnClickListener(new PanelToggleListener(this));

        findViewById(R.id.cancel).setOnClickListener(new FinishClickListener2(this));

        // On recreation the fragment manager has already restored the container's fragment, so
        // only the reference is recovered; adding again would stack a second history fragment.
        if (savedInstanceState == null) {
            showHistoryFragment();
        } else {
            android.support.v4.app.Fragment restored = fragmentManager.findFragmentById(R.id.container);
            if (restored instanceof SearchHistoryFragment) {
                resultFragment = (SearchHistoryFragment) restored;
            }
        }
    }

    protected abstract int getSearchHintRes();

    protected abstract int getNoResultHintRes();

    // Keeps at most five distinct keys, most recent first
    private void saveSearchHistory(String key) {
        ArrayList<String> historyList = new ArrayList<String>();
        String historyStr = preferences.getString("history", null);
        if (historyStr != null) {
            String[] historyArray = historyStr.split(",");
            historyList.addAll(Arrays.asList(historyArray));
        }
        // Removes every earlier copy of the key, so searching an old term again moves it to the
        // front instead of duplicating it. Example: stored "a,b,c" with key "b" becomes [a, c],
        // then [b, a, c].
        for (Iterator<String> it = historyList.iterator(); it.hasNext();) {
            if (it.next().equals(key)) {
                it.remove();
            }
        }
        historyList.add(0, key);
        StringBuilder builder = new StringBuilder();
        // Only the first five entries are written, so the oldest is dropped; with six entries the
        // loop stops after index 4.
        for (int i = 0; i < historyList.size() && i < 5; i++) {
            builder.append(historyList.get(i));
            if (i != (historyList.size() - 1)) {
                builder.append(",");
            }
        }
        // commit writes synchronously, so the history is stored before onSearch is called.
        preferences.edit().putString("history", builder.toString()).commit();
    }

    void submitSearch() {
        String key = searchInput.getText().toString();
        // Blank or whitespace-only input only shows a toast; nothing is saved and onSearch is not
        // called.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            Toast.makeText(this, R.string.search_key_can_not_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            key = key.trim();
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            saveSearchHistory(key);
            onSearch(key);
        }
    }

    protected abstract void onSearch(String key);

    @Override
    public void search(String query) {
        // Puts the chosen history entry into the box so the shared submit path trims, saves and
        // searches it.
        searchInput.setText(query);
        submitSearch();
    }

    protected void showHistoryFragment() {
        String historyStr = preferences.getString("history", null);
        String[] histroyArray = null;
        if (historyStr != null) {
            histroyArray = historyStr.split(",");
        }

        Bundle args = new Bundle();
        // With no stored history the array argument is null.
        args.putStringArray("history", histroyArray);
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        resultFragment = new SearchHistoryFragment();
        ft.add(R.id.container, resultFragment);
        resultFragment.setArguments(args);
        // executePendingTransactions runs the add at once, so the fragment is attached when this
        // method returns.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    protected void hideHistoryFragment() {
        if (resultFragment != null) {
            fragmentManager.beginTransaction().remove(resultFragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            // Clearing the reference makes a second call a no-op.
            resultFragment = null;
        }
    }

    @Override
    public void clearHistory() {
        // Storing null removes the key, so later reads of "history" return null and
        // showHistoryFragment passes a null array; a fragment already on screen is not changed
        // here.
        preferences.edit().putString("history", null).commit();
    }

}
