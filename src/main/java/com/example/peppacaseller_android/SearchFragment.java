/*
 * Runs a listing search from a text box and shows the results as one section of a sectioned
 * RecyclerView. The search button fetches the first page into newItems and items and rebuilds the
 * section. A click on that section's footer fetches the next page with the stored next token and
 * appends it to items. Tapping a row opens editListing with the matching Item. newItems and items
 * are shared state, so a search has to run before the footer or row handlers have data to use.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.layoutControllers.editListing;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * a simple SearchFragment subclass.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, itemSections.ClickListener {
    private Button SearchButton;
    private EditText searchText;
    private TableLayout searchLayout,searchResults;
    private TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
    private Context context;
    /**
     * Holds the most recently returned page, and its next token drives the following page request;
     * the field is null until the first search.
     */
    private GetListingReturn newItems;
    private Button nextListingButton;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Results shown so far, in row order below the section header; each later page is appended
     * here.
     */
    List<Item> items = new ArrayList<>();
    private SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
    private ProgressBar progressBar;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_search, container, false);

        SearchButton = v.findViewById(R.id.SearchButton);
        SearchButton.setOnClickListener(this);

        searchText = (EditText) v.findViewById(R.id.searchBar);
        searchLayout = (TableLayout) v.findViewById(R.id.searchLayout);

        context = v.getContext();

        recyclerView = v.findViewById(R.id.searchRecycler);
        // Row size does not depend on adapter contents, which lets the RecyclerView skip relayout
        // when the data changes.
        recyclerView.setHasFixedSize(true);

        // layout manager defined to the recycler
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(sectionAdapter);


        return v;
    }

    @Override
    public void onFooterClicked(@NonNull String s, @NonNull itemSections itemSections) {
        getNextResults();
        sectionAdapter.notifyDataSetChanged();
    }



    /**
     * Replaces newItems with the following page, so each call advances the token by one page; a
     * JSON or encoding error is only logged, leaving items and newItems unchanged.
     */
    public void getNextResults(){
        try{
            newItems =getParsedData.GetNextSearch(newItems.getNextToken(),context);
           items.addAll(Arrays.asList(newItems.getItemsReturned()));

        }catch (JSONException | UnsupportedEncodingException e){
            Log.d("next20Exception",e.toString());
        }
    }

    public void checkNextListing(){
        if(newItems.hasNext()){
            nextListingButton.setVisibility(View.VISIBLE);
        }else {nextListingButton.setVisibility(View.GONE);}
    }

    @Override
    public void onClick(View view) {
        try{
            newItems = getParsedData.getSearch(searchText.getText().toString(),context);
            // a growable list, so later pages can be appended to it
            items = new ArrayList<>(Arrays.asList(newItems.getItemsReturned()));
             System.out.println("num of results = "+items.size());



            // Non-empty results replace any previous section, and the footer's next control is
            // enabled only when the returned page reports more results.
            if(items.size()>0){
                sectionAdapter.removeAllSections();
                sectionAdapter.addSection(new itemSections("Search Results:", items,this,  newItems.hasNext(), false));
                recyclerView.setAdapter(sectionAdapter);
            }else{
                // With zero results a single placeholder Item is shown instead, while items stays
                // empty so taps on the placeholder are ignored.
                sectionAdapter.removeAllSections();
                Item message = new Item("NoListingsFound");
                    message.setTitle("No Search Results");
                    message.setImgLink("");
                    //set section header with title, and disabled next button
                    List<Item> tempMessage = new ArrayList<Item>();
                    tempMessage.add(message);
                sectionAdapter.addSection(new itemSections("Search Results:", tempMessage,this,  false, false));
                recyclerView.setAdapter(sectionAdapter);

            }





            recyclerView.setAdapter(sectionAdapter);
        }catch (Exception e){
            Log.d("NextSearchException",e.toString());
            Toast.makeText(context, "The search failed, please try again later", Toast.LENGTH_SHORT).show();
        }
        // Runs after both success and failure so the list always redraws from the current
        // sections.
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRootViewClicked(@NonNull String s, @NonNull itemSections itemSections) {

    }

    @Override
    public void refreshButtonClicked(@NonNull String s) {

    }

    @Override
    public void onItemRootViewClicked(@NonNull String s, int i) {
        // Guards the empty case, where the only visible row is the placeholder, which is not held
        // in items.
        if(items.size()>0){
            // Shifts by one for the section's header row: a tap reported as i=3 reads
            // items.get(2).
            final int itemPosition = i-1;
            Item item = items.get(itemPosition);
            Intent editListing = new Intent(getActivity(), editListing.class);
            editListing.putExtra("Item", item);

            startActivity(editListing);
        }



    }
}
