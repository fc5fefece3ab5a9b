/*
 * Runs the search screen: text typed into the SearchView drives remote suggestion requests whose
 * results fill a ListView, with an empty-state view shown when there is nothing to list. mSuggests
 * is the one list shared with SearchResultAdapter; it is changed only on the main thread, and each
 * change is followed by notifyDataSetChanged. At most one request is live at a time. It is held in
 * searchDisposable and disposed before a new one starts, when the text is cleared, and in
 * onDestroy. The keyboard is shown on open and on resume with an empty list, and hidden on submit
 * and on item taps.
 */
package pro.xworld.app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.R;
import pro.xworld.app.net.bean.CPLTask;
import pro.xworld.app.ui.BaseActivity;
import pro.xworld.app.ui.login.LoginActivity;
import pro.xworld.app.utils.ClickHandler;
import pro.xworld.app.utils.InfoHelper;
import pro.xworld.app.utils.StatusBarUtils;

public class SearchActivity extends BaseActivity {
    private Toolbar toolbar;
    private SearchView edtSearch;
    private ImageView ivClear;
    private View vSearchIcon;
    private ListView lvSuggest;
    private View vSearchEmpty;

    public static Intent createIntent(Context context, long gameId) {
        Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }

    private SearchResultAdapter mSuggestAdapter;
    private List<CPLTask> mSuggests;
    private Disposable searchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_search_back);

        StatusBarUtils.setStatusBarLightMode(this, true);

        edtSearch = findViewById(R.id.edt_search);
        ivClear = findViewById(R.id.clear);
        vSearchIcon = findViewById(R.id.search_icon);
        lvSuggest = findViewById(R.id.listView);
        vSearchEmpty = findViewById(R.id.search_empty);

        // The clear button starts hidden because the field starts empty; INVISIBLE rather than
        // GONE keeps its space, so nothing shifts when it appears.
        ivClear.setVisibility(View.INVISIBLE);
        lvSuggest.setVisibility(View.GONE);
        mSuggests = new ArrayList<>();
        // The adapter keeps a reference to mSuggests itself, so later changes to this list reach
        // the ListView once notifyDataSetChanged is called.
        mSuggestAdapter = new SearchResultAdapter(mSuggests);
        lvSuggest.setAdapter(mSuggestAdapter);

        setListener();

        edtSearch.requestFocus();
        showSearchBegin();
        showSoftKeyboard(edtSearch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only while no results are listed, so coming back from a result page keeps the list
        // without raising the keyboard over it. The request is posted 100 ms later, and the
        // mDestoryed check stops it from touching a destroyed screen.
        if (mSuggests.isEmpty()) {
            edtSearch.postDelayed(() -> {
                if (mDestoryed) {
                    return;
                }
                edtSearch.requestFocus();
                showSoftKeyboard(edtSearch);
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending result from updating the views of a finished activity.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDestoryed) return;
                onBackPressed();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, search and done actions and an Enter key press all submit. Every path
                // returns true, so the event is consumed even for other actions.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Empty text consumes the action without a request and leaves the keyboard
                    // open.
                    if (TextUtils.isEmpty(edtSearch.getText())) {
                        return true;
                    }

                    //收起输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive() && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    //不再获取焦点
                    v.clearFocus();
                    searchByKeyword();

                    return true;
                }
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            // The last text seen, so repeated callbacks with the same content start no new
            // request.
            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignore callbacks that leave the text unchanged
                if (TextUtils.equals(s, lastText)) {
                    return;
                }

                lastText = s.toString();

                // Clearing the field resets to the empty state and cancels the pending request.
                // Any other change requests suggestions, so typing "abc" starts three requests,
                // each disposing the one before.
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                    showSearchBegin();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    requestSuggests();
                }
            }
        });

        edtSearch.setOnActionListener(new SearchView.OnActionListener() {
            @Override
            public void onSoftKeyboardHide() {
                // A back press while typing takes focus off the field.
                edtSearch.clearFocus();
            }
        });

        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the clear button reappears only if there is text; losing focus
                // does not hide it.
                if (hasFocus) {
                    edtSearch.requestFocus();
                    if (edtSearch.length() > 0) {
                        ivClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged with length 0, which resets to the
                // empty state; the keyboard is then shown again.
                edtSearch.setText("");
                showSoftKeyboard(edtSearch);
            }
        });

        lvSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mSuggests directly, the same list the adapter draws from.
                CPLTask task = mSuggests.get(i);
                if (ConfigHelp.getInstance(view.getContext()).getUserId() > 0) {
                    String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/product?from=recentPlay&productId=%s&gameName=%s", task.getProductId(), Uri.encode(task.getTitle()));
                    ClickHandler.showWebView(view.getContext(), url);
                } else {
                    view.getContext().startActivity(LoginActivity.Companion.createIntent(view.getContext()));
                }

                //隐藏虚拟键盘
                hideSoftKeyboard(edtSearch);
            }
        });
    }

    private void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Static, and it takes the context and window token from the given view, so any attached view
     * can be passed.
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    private void searchByKeyword() {
        hideSoftKeyboard(edtSearch);
        CharSequence text = edtSearch.getText();

        // Whitespace-only text counts as empty; requestSuggests trims the text again itself.
        if (TextUtils.isEmpty(text.toString().trim())) {
            return;
        }
        requestSuggests();
    }

    /**
     * Resets to the empty state: clears the results, cancels the live request and shows the empty
     * view.
     */
    private void showSearchBegin() {
        mSuggests.clear();
        mSuggestAdapter.notifyDataSetChanged();
        lvSuggest.setVisibility(View.GONE);

        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        vSearchEmpty.setVisibility(View.VISIBLE);
        lvSuggest.setVisibility(View.GONE);
    }

    private void requestSuggests() {
        // The keyword is trimmed, so "  foo " searches for "foo", and blank text sends nothing.
        final String keyword = edtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        //请求搜索结果
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Each call replaces the stored subscription after the old one was disposed, so only the
        // latest keyword's result reaches the list. The 50 ms delay comes after the response and
        // before the switch to the main thread, where the views are updated.
        searchDisposable = SearchObservables.searchStrategy(keyword)
                .subscribeOn(Schedulers.io())
                .delay(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A result that arrives after the field was emptied is dropped, so it cannot
                    // overwrite the empty state.
                    if (edtSearch.getText().toString().trim().isEmpty()) {
                        return;
                    }
                    // A response with null items changes nothing. An empty list shows the empty
                    // view, and a non-empty one shows the list.
                    if (list.getItems() != null) {
                        mSuggests.clear();
                        mSuggests.addAll(list.getItems());

                        mSuggestAdapter.notifyDataSetChanged();
                        lvSuggest.setVisibility(View.VISIBLE);
                        if (mSuggests.isEmpty()) {
                            vSearchEmpty.setVisibility(View.VISIBLE);
                            lvSuggest.setVisibility(View.GONE);
                        } else {
                            vSearchEmpty.setVisibility(View.GONE);
                            lvSuggest.setVisibility(View.VISIBLE);
                        }
                    }
                }, throwable -> {
                    // A failed search leaves the list as it is.
                });
    }
}
