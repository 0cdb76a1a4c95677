/*
 * Shows one list of queries, filtered by the typeid given to newInstance, and loads it page by
 * page from search.php. onCreateView builds the list, its load-more footer, scroll and item-click
 * listeners and the adapter, then calls loadPage. loadPage marks the load and calls
 * requestQueries, whose reply QueriesResponseHandler applies by filling the adapter, moving offset
 * forward by pageSize and updating the flags here. refresh resets paging and empties the list
 * before loading again.
 */
package com.sellevio.member;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.utils.AsyncRequest;

public class QueriesFragment extends BaseFragment {
    com.sellevio.member.adapter.QueriesAdapter adapter;
    ListView queriesList;
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so it is non-null
     * when the views are built.
     */
    FragmentActivity activity=null;

    View loadMoreFooter;
    View emptyFooter;
    TextView emptyText;

    /**
     * Starts true because onCreateView starts a load at once; the response handler sets it false
     * only on a status 0 reply.
     */
    boolean loadingPage = true;
    /**
     * Set false by the response handler when a reply's count is below pageSize; refresh sets it
     * back to true.
     */
    boolean hasMore = true;
    /**
     * Set false once a reply reports a count above 0; refresh reads it to decide whether to re-add
     * the empty footer.
     */
    boolean noResults = true;

    private int typeId=0;
    private String searchWord="";

    /**
     * The typeid argument is read back in onCreate(); without arguments typeId falls back to 0.
     */
    static QueriesFragment newInstance(int typeid){
        QueriesFragment fragment = new QueriesFragment();

        Bundle args = new Bundle();
        args.putInt("typeid", typeid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        activity = getActivity();
        typeId = getArguments() != null ? getArguments().getInt("typeid") : 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_queries,
                container, false);

        queriesList = (ListView) v.findViewById(R.id.queries);

        LayoutInflater loadMore = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The load-more footer is attached at once; the response handler removes it when no more
        // pages remain.
        loadMoreFooter = loadMore.inflate(R.layout.load_more, null, false);
        queriesList.addFooterView(loadMoreFooter);

        LayoutInflater emptyList = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The empty footer is not attached here; refresh adds it, and the response handler removes
        // it when a reply has results.
        emptyFooter = emptyList.inflate(R.layout.empty_footer, null,
                false);

        emptyText = (TextView) emptyFooter.findViewById(R.id.empty);

        queriesList.setOnScrollListener(new QueriesScrollListener(this));

        queriesList.setOnItemClickListener(new QueryItemClickListener(this));

        adapter = new com.sellevio.member.adapter.QueriesAdapter(app,activity);
        queriesList.setAdapter(adapter);

        loadPage();

        return v;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Only typeIds 1 to 3 record an analytics screen; any other value, including the default
        // 0, records nothing.
        switch(typeId){
            case 1:
                App.getInstance().trackScreen(R.string.analytics_queries);
                break;
            case 2:
                App.getInstance().trackScreen(R.string.analytics_queries_my_questions);
                break;
            case 3:
                App.getInstance().trackScreen(R.string.analytics_queries_following);
                break;
        }
    }

    public void setSearchWord(String searchWord){
        this.searchWord = searchWord;
    }
    /**
     * Sets offset back to 0 and hasMore to true, empties the adapter and loads the first page
     * again with the current searchWord. For example, with a pageSize of 20, after two pages
     * offset is 40, and refresh makes the next request start again at 0.
     */
    public void refresh(){
        this.offset = 0;
        hasMore = true;
        // The response handler detaches emptyFooter once a reply has results, so it is re-attached
        // here only in that case, ready to show the empty text if the new load finds nothing.
        if(!noResults){
            queriesList.addFooterView(emptyFooter);
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    /**
     * Shows the loading state in the host activity's reload and status views before the request is
     * sent.
     */
    final void loadPage() {
        App.setLoadingState(true,
                activity.findViewById(R.id.queries_reload),
                activity.findViewById(R.id.queries_status));
        loadingPage = true;
        // only the first tab searches; the others always load unfiltered
        if(typeId==1) {
            requestQueries();
        } else {
            // This also discards any word given through setSearchWord on these tabs.
            searchWord = "";
            requestQueries();
        }
    }

    /**
     * Builds the GET request from the app's default arguments plus offset, limit, typeid, action
     * and searchword. The keys are registered on the same request object that
     * QueriesResponseHandler later hands each returned item to through extractFields.
     */
    private void requestQueries(){
        AsyncRequest request = new AsyncRequest();
        request.addDefaultGetArgs(app);
        // offset counts the items already requested; for example, with a pageSize of 20 the third
        // page is asked for with offset 40 and limit 20.
        request.putGetArg("offset", offset);
        request.putGetArg("limit", pageSize);
        request.putGetArg("typeid", typeId);
        request.putGetArg("action", "queries");
        request.putGetArg("searchword", searchWord);
        request.addKey("QueryID");
        request.addKey("Subject");
        request.addKey("MemberID");
        request.addKey("MemberName");
        request.addKey("Count");
        request.addKey("Date");
        request.addKey("Photo");
        request.addKey("Reply");

        AsyncRequest.execute(baseUrl + "search.php",
                new QueriesResponseHandler(this, request));
    }

}
