/*
 * Shows listings in a RecyclerView split into a pending section and an online section, each an
 * itemSections built over a list of Item. Pages come from getParsedData: the first page uses an
 * empty token, and each later page uses the token of the page before it, with the lists growing in
 * place as section footers are tapped. Each list is paired with the holder of its latest page, and
 * a null holder means the section shows a single placeholder row; onCreateView, reloadTable and
 * appendTable build both sections from these fields. Tapping an item opens editListing with
 * request code 6 and records where the item sat, so onActivityResult can replace, move or drop it
 * when the editor returns.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.layoutControllers.editListing;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class EditAndListFragment extends Fragment implements itemSections.ClickListener, View.OnClickListener{

    private SectionedRecyclerViewAdapter sectionAdapter;
    private Context context;
    /**
     * Adapter position of the last tapped row, or -1 when no tap is waiting for a result.
     */
    private int lastChanged = -1;
    /**
     * Set to 1 after a pending tap and 2 after an online tap, not to the section index; -1 means
     * none.
     */
    private int lastChangedSection = -1;
    /**
     * Index in allListingItems of the last tapped online item, used to remove it when the editor
     * returns.
     */
    private int itemListIndex   = -1;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Latest page for each section. Its hasNext drives the footer and its getNextToken drives the
     * next fetch, and null means the section shows its placeholder.
     */
    private GetListingReturn allListings_items, pendingListings_items;
    /**
     * Items gathered across all pages so far; the sections show these list objects directly, so
     * changes made here appear after a notify.
     */
    private List<Item> allListingItems = new ArrayList<>();
    private List<Item> allpendingListings = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Button listNewButton;

    public EditAndListFragment() {
        // Built once here and reused; every rebuild calls removeAllSections before adding the two
        // sections again.
        sectionAdapter = new SectionedRecyclerViewAdapter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_edit_and_list, container, false);

        recyclerView = view.findViewById(R.id.myRecycler);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listNewButton = view.findViewById(R.id.listNew_EditAndList);
        // getItems below passes this context to the fetch calls, so it must be set first.
        context= this.getActivity();

        layoutManager = new LinearLayoutManager(view.getContext());

        setRefreshListener();
        listNewButton.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);

        // The fetch finishes before the sections are built, because the branches below read the
        // holders it sets.
        getItems();

        //region Adding Sections
        sectionAdapter.removeAllSections();

        // A null holder gets a one-row list holding a "NoListingsFound" item, with hasNext false
        // so no footer is shown.
        if(pendingListings_items==null){
            if(allpendingListings!=null){allpendingListings =null;}
            Item emptyItem = new Item("NoListingsFound");
            emptyItem.setTitle("No Pending Listings Found");
            emptyItem.setImgLink("");
            List<Item>  temp = new ArrayList<>();
            temp.add(emptyItem);
            // Sections are added pending first and online second; the click handlers rely on that
            // order for their position arithmetic.
            sectionAdapter.addSection(new itemSections("Pending Listings",temp,this, false, true));
        }
        else{
            sectionAdapter.addSection(new itemSections("Pending Listings",allpendingListings,this, pendingListings_items.hasNext(), true));
        }

        if(allListings_items==null){
            if(allListingItems!=null){allListingItems =null;}


            Item emptyItem = new Item("NoListingsFound");
            List<Item>  temp = new ArrayList<>();
            emptyItem.setTitle("No Online Listings Found");
            emptyItem.setImgLink("");
            temp.add(emptyItem);
            sectionAdapter.addSection(new itemSections("Online Listings",temp,this, false, false));
        }
        else{
            sectionAdapter.addSection(new itemSections("Online Listings",allListingItems,this, allListings_items.hasNext(), false));
            List<Item>  temp = new ArrayList<>();
        }

        //endregion

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sectionAdapter);
        return view;
    }

    public void setRefreshListener(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }


    public void getFirstPendingListings(){
        allpendingListings = null;
        pendingListings_items=null;
        try {
            pendingListings_items = getParsedData.getPending("",context);
        } catch (JSONException e) {
            Log.d("Error", e.toString());
        }
        if(pendingListings_items!=null && pendingListings_items.getItemsReturned()!=null && pendingListings_items.getItemsReturned().length>0){
            // Copied into an ArrayList because Arrays.asList is fixed-size and next20Pending later
            // appends to this list with addAll.
            allpendingListings = new ArrayList<>(Arrays.asList(pendingListings_items.getItemsReturned()));
        }
        // An empty page counts as no result, so the section shows its placeholder row.
        else{pendingListings_items = null;}
    }

    public void getFirstListings() {
        allListingItems = null;
        allListings_items=null;
        try {
            allListings_items = getParsedData.getListings("",context);
        } catch (JSONException e) {
            Log.d("Error", e.toString());
        }
        // Same rule as the pending fetch: a null holder, null array or zero items leaves both
        // fields null.
        if(allListings_items!=null && allListings_items.getItemsReturned()!=null && allListings_items.getItemsReturned().length>0){
            allListingItems = new ArrayList<>(Arrays.asList(allListings_items.getItemsReturned()));
        }
        else{allListings_items = null;}
    }

    /**
     * Expects allListings_items to be non-null, since its token is read. The holder is replaced by
     * the newest page so the token moves forward; if the fetch throws, the holder and the list
     * stay as they were.
     */
    public void next20Items(){
        try {
            allListings_items = getParsedData.getNextListings(allListings_items.getNextToken(),context);
            ArrayList<Item> newlyAdded = new ArrayList<>(Arrays.asList(allListings_items.getItemsReturned()));
            allListingItems.addAll(newlyAdded);
        }  catch (JSONException | UnsupportedEncodingException e) {
            Log.d("next20Exception", e.toString());
        }

    }

    /**
     * Pending counterpart of next20Items, with the same token handling and the same precondition
     * on pendingListings_items.
     */
    public void next20Pending(){
        try {
            pendingListings_items = getParsedData.getNextPending(pendingListings_items.getNextToken(),context);
            ArrayList<Item> newlyAdded = new ArrayList<>(Arrays.asList(pendingListings_items.getItemsReturned()));
            allpendingListings.addAll(newlyAdded);
        }  catch (JSONException | UnsupportedEncodingException e) {
            Log.d("next20Exception", e.toString());
        }

    }

    /**
     * Both fetches run before reloadTable because it reads all four fields; the spinner stops only
     * after the rebuild.
     */
    public void refreshData(){
        //do request with new listings
        getFirstPendingListings();
        getFirstListings();
        reloadTable();
        //change adapters data
        refreshLayout.setRefreshing(false);
    }



    //region view clicks callbacks
    //header is clicked
    @Override
    public void onHeaderRootViewClicked(@NonNull final String sectionTitle, @NonNull itemSections itemSections) {
        // Read before the toggle below, which flips the stored state.
        final boolean isExpanded = itemSections.isExpanded();
        final int itemToRemove = itemSections.getContentItemsTotal();

        itemSections.setExpanded(!itemSections.isExpanded());

        // Both branches redraw everything, because folding or unfolding changes how many rows the
        // section takes.
        if (isExpanded)
            sectionAdapter.notifyDataSetChanged();
        else
            sectionAdapter.notifyDataSetChanged();
    }
    //item is clicked
    @Override
    public void onItemRootViewClicked(@NonNull String sectionTitle, int itemAdapterPosition) {
        Item emptyItem = new Item("EMPTY");
        Item theItem =null;
        int sectionIndex = -1;
        // Titles map to sections: Pending Listings to 0 and Online Listings to 1, matching the
        // order the sections are added.
        switch(sectionTitle){
            case "Pending Listings":
                sectionIndex = 0;
                break;
            case "Online Listings":
                sectionIndex = 1;
                break;
            default:
                sectionIndex = -1;
                break;
        }
        if(sectionIndex != -1){
            switch(sectionIndex){
                case 0:
                    // A null or empty pending list means the section shows its placeholder, so the
                    // tap opens nothing.
                    if(allpendingListings==null ||(allpendingListings!=null&&allpendingListings.size()<=0)){break;}
                    // Position 0 is the pending header, so adapter position 3 maps to list index
                    // 2.
                    theItem = allpendingListings.get(itemAdapterPosition - 1);
                    lastChangedSection = 1;
                    Intent editProductActivity = new Intent(getActivity(), editListing.class);
                    editProductActivity.putExtra("Item", theItem);
                    sectionAdapter.notifyItemChanged(itemAdapterPosition);
                    // Request code 6 routes the editor's reply to the edit branch of
                    // onActivityResult.
                    startActivityForResult(editProductActivity,6);
                    break;
                case 1:
                    // A null online list means only its placeholder row is tapped, so nothing
                    // opens.
                    if(allListingItems==null){break;}
                    boolean existsPendingFooter =false;
                    //the pending section's footer shifts the online positions by one; a folded section shows no footer
                    if(sectionAdapter.getSection(0).hasFooter()){existsPendingFooter=true;}
                    // The rows the pending section shows: none while folded, its single placeholder
                    // row when there is no pending list.
                    int pendingRows = sectionAdapter.getSection(0).getContentItemsTotal();
                        // The 2 covers both section headers. Example: with 5 pending rows and a
                        // footer, positions run 0 header, 1 to 5 rows, 6 footer, 7 online header,
                        // so position 8 gives 8 - (2 + 5 + 1) = 0, the first online item.
                        theItem = allListingItems.get(itemAdapterPosition - (2 + pendingRows+(existsPendingFooter?1:0)));
                        itemListIndex= itemAdapterPosition - (2 + pendingRows+(existsPendingFooter?1:0));
                    Intent editProductActivity1 = new Intent(getActivity(), editListing.class);
                    lastChangedSection = 2;
                    editProductActivity1.putExtra("Item", theItem);
                    // Clears the cached image for this link so an image changed in the editor is
                    // loaded again.
                    Picasso.get().invalidate(theItem.getImgLink());
                    startActivityForResult(editProductActivity1,6);
                    break;
            }
        }
        // Recorded for every title, including taps that opened nothing.
        lastChanged = itemAdapterPosition;
      }
    //adding items to my local lists
    @Override
    public void onFooterClicked(@NonNull String sectionTitle,@NonNull itemSections itemSections){
        int sectionIndex = -1;
        switch(sectionTitle){
            case "Pending Listings":
                sectionIndex = 0;
                break;
            case "Online Listings":
                sectionIndex = 1;
                break;
            default:
                sectionIndex = -1;
                break;
        }
        switch(sectionIndex){
            case 0:
                //pending get next items to add to the list
                next20Pending();
                // appendTable puts new itemSections objects over the grown list in place of both
                // sections.
                appendTable();
                // The footer stays only while the newest pending page reports more to fetch.
                sectionAdapter.getSection(0).setHasFooter(pendingListings_items.hasNext());
                break;
            case 1:
                //add next 20 items
                next20Items();
                // Redraws the online section, which already shows allListingItems and so includes
                // the appended page.
                sectionAdapter.notifyDataSetChanged();
                // The section keeps the newest page's flag, which setExpanded reads on unfolding.
                itemSections.hasNext = allListings_items.hasNext();
                sectionAdapter.getSection(1).setHasFooter(itemSections.hasNext);
                break;
            default:
                sectionIndex = -1;
                break;
        }

    }

    /**
     * Rebuilds both sections from the current fields by the same rules as onCreateView, then
     * attaches the adapter again and redraws.
     */
    private void reloadTable(){
        sectionAdapter.removeAllSections();

        if(pendingListings_items!=null){
            // The section holds allpendingListings itself, so edits to it show after a notify.
            sectionAdapter.addSection(new itemSections("Pending Listings",allpendingListings,this, pendingListings_items.hasNext(), true));
        }
        else{
            // Keeps the rule that a null holder goes with a null list, which onItemRootViewClicked
            // and onActivityResult test.
            if(allpendingListings!=null){allpendingListings =null;}
            Item emptyItem = new Item("NoListingsFound");
            emptyItem.setTitle("No Pending Listings Found");
            emptyItem.setImgLink("");
            List<Item>  temp = new ArrayList<>();
            temp.add(emptyItem);
            sectionAdapter.addSection(new itemSections("Pending Listings",temp,this, false, true));
        }

        if(allListings_items==null){

            if(allListingItems!=null){allListingItems =null;}

            Item emptyItem = new Item("NoListingsFound");
            List<Item>  temp = new ArrayList<>();
            emptyItem.setTitle("No Online Listings Found");
            emptyItem.setImgLink("");
            temp.add(emptyItem);
            sectionAdapter.addSection(new itemSections("Online Listings",temp,this, false, false));

        }
        else{
            sectionAdapter.addSection(new itemSections("Online Listings",allListingItems,this, allListings_items.hasNext(), false));
            List<Item>  temp = new ArrayList<>();
        }
        // Attaching the adapter again makes the RecyclerView lay out every row from the new
        // sections.
        recyclerView.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild as reloadTable, without the final notifyDataSetChanged.
     */
    private void appendTable(){
        sectionAdapter.removeAllSections();

        if(pendingListings_items!=null){
            sectionAdapter.addSection(new itemSections("Pending Listings",allpendingListings,this, pendingListings_items.hasNext(), true));
        }
        else{
            if(allpendingListings!=null){allpendingListings =null;}
            Item emptyItem = new Item("NoListingsFound");
            emptyItem.setTitle("No Pending Listings Found");
            emptyItem.setImgLink("");
            List<Item>  temp = new ArrayList<>();
            temp.add(emptyItem);
            sectionAdapter.addSection(new itemSections("Pending Listings",temp,this, false, true));
        }

        if(allListings_items==null){

            if(allListingItems!=null){allListingItems =null;}


            Item emptyItem = new Item("NoListingsFound");
            List<Item>  temp = new ArrayList<>();
            emptyItem.setTitle("No Online Listings Found");
            emptyItem.setImgLink("");
            temp.add(emptyItem);
            sectionAdapter.addSection(new itemSections("Online Listings",temp,this, false, false));
        }
        else{
            sectionAdapter.addSection(new itemSections("Online Listings",allListingItems,this, allListings_items.hasNext(), false));
            List<Item>  temp = new ArrayList<>();
        }
        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    public void onClick(View v) {
        // The click is identified by the view's tag; tag 9999 marks the new-listing button, and a
        // view with a non-numeric tag would throw NumberFormatException here.
        if(Integer.parseInt(v.getTag().toString())==9999){
            Intent listProductActivity = new Intent(getActivity(), List_Product.class);
            // onActivityResult takes List_Product's result code 32.
            startActivityForResult(listProductActivity,32);
        }
    }
    //endregion

    //region chage section state

    //change the section state to show no items
    private void changeSectionStateForNoListings(itemSections sections) {
        // The adapter lookup's result and the locals read below are not used; only the state
        // change has an effect.
        sectionAdapter.getAdapterForSection(sections);

        Section.State state           = sections.getState();
        int contentItemsTotal = sections.getContentItemsTotal();
        boolean hasFooter     = sections.hasFooter();

        // EMPTY leaves the footer as it was, unlike changeSectionStateToEmpty.
        sections.setState(Section.State.EMPTY);
    }

    @Override
    public void refreshButtonClicked(@NonNull String sectionTitle) {
        // Any section's refresh button fetches and rebuilds both sections, whatever the title.
        refreshData();
    }

    //change the section state to be blank no items to show
    private void changeSectionStateToEmpty(itemSections sections) {
        sectionAdapter.getAdapterForSection(sections);

        Section.State state           = sections.getState();

        // The footer is removed as well, so an empty section offers no way to load more.
        sections.setHasFooter(false);
        sections.setState(Section.State.EMPTY);
    }
    //change the section state to be loaded from a loading state
    private void changeSectionStateToLoaded(itemSections sections){
        sectionAdapter.getAdapterForSection(sections);

        Section.State state           = sections.getState();

        sections.setState(Section.State.LOADED);
    }
    //used by change section methods to transition from the state passed in
    private void loadItems(itemSections sections) {

        // A section with a list becomes LOADED and one without becomes EMPTY with no footer.
        if(sections.items!=null) {
            changeSectionStateToLoaded(sections);
        }
        else {
            changeSectionStateToEmpty(sections);
        }
    }
    //endregion


    private void getItems() {
        // Fetches the first page of both sections; the two calls are independent, so their order
        // does not affect the result.
        this.getFirstListings();
        this.getFirstPendingListings();
    }


    //after getting a result back from either the show selected item activity or add to listing activity we
    //modify our recycler list
    //if something changed then notify list update
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only edit results, started with request code 6, that carry data are handled here.
        if(requestCode == 6 && data != null){

            if(data.hasExtra("success")){
                // Success with no deletion updates the list where the item was; a deletion is
                // handled by the else branch below.
                if(data.getBooleanExtra("success",false)&&!data.getBooleanExtra("deleted",false)){
                    // Both markers must come from a tap, so a result with no recorded tap changes
                    // nothing.
                    if(lastChanged != -1 && lastChangedSection!=-1) {
                        //if new listing then append item to the section that needs to be updated
                        if(lastChangedSection!=-1){
                    switch (lastChangedSection) {
                        case -1:
                            this.allpendingListings.add(data.getParcelableExtra("Item"));
                            break;
                        case 1:
                            System.out.println("last changed index was"+lastChanged);
                            // Uses the same position minus 1 as the tap. The updated item is
                            // appended, so an edited pending item moves to the end of the list.
                            this.allpendingListings.remove(lastChanged-1);

                            Item updatedItem = data.getParcelableExtra("Item");
                            System.out.println("updated item image link = "+updatedItem.getImgAtIndex(2));
                            this.allpendingListings.add(updatedItem);

                            // Position 1 is the first pending row, just after the header.
                            sectionAdapter.notifyItemRangeChanged(1, allpendingListings.size());
                            break;
                        case 2:
                            //check if important field was changed and if it was then
                            //remove from online listings and add to pending listings && update adapter data set
                            this.allListingItems.remove(itemListIndex);
                            // Only the presence of this extra is tested, not its value; when
                            // present the item goes to the pending list, otherwise back to the end
                            // of the online list.
                            if(data.hasExtra("importantFieldChanged")){
                                if(allpendingListings!=null){allpendingListings.add(data.getParcelableExtra("Item"));}
                                else{
                                    allpendingListings = new ArrayList<>();
                                    allpendingListings.add(data.getParcelableExtra("Item"));
                                }

                            }
                            else{
                                if(allListingItems!=null){allListingItems.add(data.getParcelableExtra("Item"));}
                                else{
                                    allListingItems = new ArrayList<>();
                                    allListingItems.add(data.getParcelableExtra("Item"));
                                }
                            }

                            // The item may have moved to the pending section, so every row is
                            // refreshed; a pending section showing its placeholder is fetched again.
                            if(pendingListings_items==null && data.hasExtra("importantFieldChanged")){refreshData();}
                            else{sectionAdapter.notifyDataSetChanged();}
                            break;
                    }
                }
                // Cleared so a later result without a new tap cannot touch the lists again.
                lastChangedSection = -1;
                itemListIndex = -1;
                lastChanged = -1;
                    }
            }
                else if(data.getBooleanExtra("deleted",false)){
                    // A deletion fetches and rebuilds both sections instead of removing a single
                    // row.
                    refreshData();
                }
            }
        }
        // This branch tests resultCode, not requestCode, so it runs for any result that comes back
        // with code 32 and data.
        if(resultCode == 32 && data != null){
            if(data.hasExtra("success")){
                if (data.getBooleanExtra("success",false)){
                    // With no pending list the section shows its placeholder, so the lists are
                    // fetched again.
                    if(allpendingListings==null){refreshData();}
                    else{
                    // The new listing goes to the end of the pending list, which the pending
                    // section shows directly.
                    this.allpendingListings.add(data.getParcelableExtra("Item"));
                    sectionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }


    }
}
