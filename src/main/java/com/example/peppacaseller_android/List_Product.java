/*
 * Collects a new product listing from the seller, checks it, uploads it with up to three photos,
 * and returns the created item to the calling screen. A three-level category wheel is driven by a
 * segmented tab bar: picking a row at one level stores its name, clears the levels below and opens
 * the next tab. Tapped thumbnails or the image button open a single-image picker, and each result
 * fills the slot last tapped. When User.getInstance().paypalIsNull() returns false, the form shows
 * the photo grid and the description, lead time and shipping fields; otherwise only a link field
 * is added. onListClick runs the checks for the active form, posts the data, and on success hands
 * an Item back through successAlert.
 */
package com.example.peppacaseller_android;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.example.peppacaseller_android.dataStores.Catergories;
import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.dataStores.constants;
import com.example.peppacaseller_android.recyclerViewAdapters.pictureThumbnailAdapter;
import com.squareup.picasso.Picasso;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as listener for both the category tab bar and the free-shipping switch; Java picks the
 * onCheckedChanged overload by the argument type each widget passes.
 */
public class List_Product extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, Switch.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Picker positions of the chosen rows: levels 0 and 1 store position minus one and level 2
     * stores the raw position.
     */
    private int[] SelectedCatergory = {0,0,0};
    private WheelPicker catPicker;
    private EditText Title, Price, ItemLink, inputtedDescription,length_shippingInfo,height_shippingInfo,width_shippingInfo,weight_shippingInfo,leadTime;
    private Button ListButton;
    private SegmentedGroup catSelector;
    private File image2Upload;
    private Switch freeShipping;
    private Catergories catergories;
    private LinearLayout shippingInfo, leadTimeView, allShippingInfo;
    /**
     * Names chosen at each category level, with an empty string meaning that level is not chosen
     * yet; onListClick maps these names back to indices.
     */
    private String[] SelectedCatergory_values = {"","",""};
    private ImageView dispImage;
    private Context context;
    private GridView imageThumbnails;
    /**
     * Slot that the next picker result fills and whose image is on display; it starts at 0, so the
     * first pick goes to slot 0.
     */
    private int selectedImage = 0;
    /**
     * Three image slots; a slot whose path is empty holds no photo.
     */
    private List<Image> selectedimages;
    private pictureThumbnailAdapter thumbnailAdapter;
    private TextView typeOfView;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list__product);
        catSelector = (SegmentedGroup) findViewById(R.id.catControllerr);
        catPicker = (WheelPicker) findViewById(R.id.categorySelector);
        Title = (EditText) findViewById(R.id.productDescription_listProduct);
        Price = (EditText) findViewById(R.id.Price_listProduct);
        ItemLink = (EditText) findViewById(R.id.URL_listProduct);
        length_shippingInfo = (EditText) findViewById(R.id.length_ShippingInfoField_invoice);
        width_shippingInfo = (EditText) findViewById(R.id.width_shippingInfoField_invoice);
        height_shippingInfo = (EditText) findViewById(R.id.height_shippingField_invoice);
        weight_shippingInfo = (EditText) findViewById(R.id.weight_shippingInfoField_invoice);
        shippingInfo = (LinearLayout) findViewById(R.id.shippingInfo);
        leadTimeView = (LinearLayout) findViewById(R.id.leadTimeView);
        allShippingInfo = (LinearLayout) findViewById(R.id.allShippingInfoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        dispImage = (ImageView) findViewById(R.id.selectedImage_edit);
        inputtedDescription = (EditText) findViewById(R.id.listingDescription);
        leadTime = (EditText) findViewById(R.id.leadTime_field_invoice);

        freeShipping =(Switch) findViewById(R.id.freeShippingSwitch_listProduct);
        ListButton = (Button) findViewById(R.id.ListButton_ListItem);
        imageThumbnails= (GridView) findViewById(R.id.image_thumbnails_edit) ;
        catergories = new Catergories();
        // Runs before setCatergory(0) below, which fills this same picker.
        stylizeCategories();
        setListeners();
        context = getApplicationContext();

        Picasso.get().load(R.mipmap.camera1).placeholder(R.mipmap.camera1).into(dispImage);
        setCatergory(0);
        // Listeners are already set, so if this tab was not checked before, onCheckedChanged also
        // runs and reloads the top-level list.
        catSelector.check(R.id.catButton);
        progressBar.setVisibility(View.GONE);

        imageThumbnails.setOnItemClickListener(this);

        // The same Image is stored in all three slots; onActivityResult swaps slots with set
        // rather than changing the shared object, so the other slots keep their empty path.
        String[] strings = {"","",""   };
        selectedimages = new ArrayList<>();
        Image e = new Image(0,"","");
        selectedimages.add(e);
        selectedimages.add(e);
        selectedimages.add(e);

        // Only this branch creates thumbnailAdapter, so later code must test the same condition
        // before using it.
        if(!User.getInstance().paypalIsNull()) {
            thumbnailAdapter= new pictureThumbnailAdapter(context, strings, selectedimages);
            imageThumbnails.setAdapter(thumbnailAdapter);
            imageThumbnails.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            inputtedDescription.setVisibility(View.VISIBLE);
            freeShipping.setVisibility(View.VISIBLE);
            shippingInfo.setVisibility(View.VISIBLE);
            allShippingInfo.setVisibility(View.VISIBLE);
            leadTimeView.setVisibility(View.VISIBLE);
        }else{
            ItemLink.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A filled slot is shown in the large preview; an empty one opens the picker, whose result
        // lands in this position.
        selectedImage = position;
        if(!selectedimages.get(position).getPath().isEmpty()){
            Picasso.get().load( new File(selectedimages.get(position).getPath())).into(dispImage);
        }else{
            startPicker();
        }
    }

    private void setListeners(){
        freeShipping.setOnCheckedChangeListener(this);
        catSelector.setOnCheckedChangeListener(this);

        ListButton.setClickable(true);
    }

    private void stylizeCategories(){
        // Alpha 20 out of 255 leaves only a faint tint of the accent colour over the selected row.
        catPicker.setCurtainColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.blueAccent),  20));
        catPicker.setCurtain(true);
        catPicker.setOnItemSelectedListener(this::onItemSelected);
        catPicker.setItemTextSize(40);
    }

    /**
     * Level the wheel currently lists (0, 1 or 2); onItemSelected reads it to know which level a
     * picked row belongs to.
     */
    int catPosition = 0;

    /**
     * Row 0 is always a prompt, so real entries start at position 1; this is why onItemSelected
     * ignores position 0 and subtracts one. For a value of i other than 0, 1 or 2, catTemp stays
     * empty and the wheel is cleared.
     */
    public void setCatergory(int i) {
        String[] catTemp =  new String[0];
        List<String> CatList = new ArrayList<String>();
        int cat_index = Catergories.findCat(SelectedCatergory_values[0]);
        Log.d("cat index","cat index is "+cat_index+"selected category is = " + SelectedCatergory_values[0]);
        if(i == 0) {
            catTemp = addElementtoBeginning(catergories.getCatergories(), "Please select a Category");
        }else if(i == 1) {
            catTemp = addElementtoBeginning(catergories.getSubCatergory(cat_index), "Please select a Sub-Category");
        }else if(i == 2) {
            int subcat_index = Catergories.findSubCat(cat_index, SelectedCatergory_values[1]);
            catTemp = addElementtoBeginning(catergories.getSubSubCatergory(cat_index, subcat_index), "Please select a Sub-Sub-Category");
        }

        // Empty entries are dropped, which moves every later entry up one position in the wheel.
        for(String s : catTemp){
            if(s.length() > 0) {
                CatList.add(s);
            }
        }


        catPicker.setData(CatList);
        // Always reopens the wheel on the prompt row.
        catPicker.setSelectedItemPosition(0);
    }



    /**
     * Finishes without calling setResult, so the caller gets no item back.
     */
    public void onCancelClick(View view){
        Title.setText("");
        Price.setText("");
        ItemLink.setText("");
        finish();
    }

    /**
     * Every check that fails below shows an alert, hides the progress bar and makes the button
     * clickable again before leaving.
     */
    public void onListClick(View view){
        progressBar.setVisibility(View.VISIBLE);
        ListButton.setClickable(false);
        int cat_index = Catergories.findCat(SelectedCatergory_values[0]);
        // An unchosen level gives -1, and so does every level below it.
        int subcat_index = cat_index < 0 ? -1 : Catergories.findSubCat(cat_index, SelectedCatergory_values[1]);
        int subsubcat_index = subcat_index < 0 ? -1 : Catergories.findSubSubCat(cat_index, subcat_index, SelectedCatergory_values[2]);
        // Codes pack the indices into decimal digits: indices 2, 1 and 3 give catCode 3,
        // subCatCode 31 and subsubCatCode 313. The digits stay apart only while the lower indices
        // stay in the range 0 to 9. With nothing chosen, all three indices are -1, which gives
        // codes 0, -1 and -11.
        int catCode = cat_index+1;
        int subCatCode = (catCode*10) + subcat_index;
        int subsubCatCode = (catCode*100) + (subcat_index*10) + subsubcat_index;

        String category = "" + catCode;
        String subCategory = "" + subCatCode;
        String subsubcategory = "" + subsubCatCode;
        String description = Title.getText().toString();
        String link = ItemLink.getText().toString();
        String price = Price.getText().toString();
        // Free shipping is sent as the string "1" or "0", and the dimension checks below are
        // skipped when it is "1".
        String fs = "0";

        String leadTime_string = leadTime.getText().toString();
        String weight = weight_shippingInfo.getText().toString();
        String width = width_shippingInfo.getText().toString();
        String length = length_shippingInfo.getText().toString();
        String height = height_shippingInfo.getText().toString();


        if(freeShipping.isChecked()){
            fs = "1";
        }

        String detailed_desc = inputtedDescription.getText().toString();

        progressBar.setProgress(10);

        // The placeholder camera icon is still shown if no image was picked
        Bitmap imageSource = ((BitmapDrawable)dispImage.getDrawable()).getBitmap();
        // Width and height are compared with the camera icon's bitmap; equal sizes are taken to
        // mean no photo was picked.
        Bitmap problemImage = ((BitmapDrawable) getResources().getDrawable(R.mipmap.camera1)).getBitmap();
            if (imageSource.getWidth() == problemImage.getWidth() && imageSource.getHeight() == problemImage.getHeight()) {
                alert("", "Please select a image for this listing", context);
                ListButton.setClickable(true);
                progressBar.setVisibility(View.GONE);
            }else{
                // Title and price are required in both forms; the remaining checks depend on the
                // paypalIsNull branch.
                if(description.isEmpty()){
                    alert("Invalid", "Please enter a title for the listing", context);
                    ListButton.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                }else{
                    if(price.isEmpty()){
                        alert("Invalid", "Please enter a price for this listing" , context);
                        ListButton.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                    }else {

                        // Lower-casing the link lets the marketplace check below match any mix of
                        // letter case.
                        String storeUrlChecker = link.toLowerCase();

                        if (User.getInstance().paypalIsNull()) {
                            // Reads the wheel's current row, which may belong to whichever level
                            // tab is open rather than to the top level.
                            if(catPicker.getCurrentItemPosition() == 0){
                                alert("", "Please select a category" , context);
                                ListButton.setClickable(true);
                                progressBar.setVisibility(View.GONE);
                                return;
                            }else {
                                // A link must pass verification.verifyWebsite and must not contain
                                // any of the five blocked marketplace names.
                                if (verification.verifyWebsite(link)) {
                                    if (storeUrlChecker.contains("etsy") || storeUrlChecker.contains("amazon") || storeUrlChecker.contains("ebay")|| storeUrlChecker.contains("rakuten")||storeUrlChecker.contains("taobao")) {
                                        alert("Invalid", "You cannot use links from Amazon, Etsy, Ebay, Rakuten or Taobao on Peppaca.", context);
                                        progressBar.setVisibility(View.GONE);
                                        ListButton.setClickable(true);
                                        return;
                                    }
                                }else{
                                    alert("Invalid", "Please input a valid link", context);
                                    progressBar.setVisibility(View.GONE);
                                    ListButton.setClickable(true);
                                    return;
                                }
                            }
                        } else {
                            progressBar.setProgress(30);
                            if(detailed_desc.isEmpty()){
                                alert("Invalid", "Please input a item description", context);
                                progressBar.setVisibility(View.GONE);
                                ListButton.setClickable(true);
                                return;
                            }else if(leadTime_string.isEmpty()){
                                alert("Invalid", "Please provide an estimated lead time for the product", context);
                                progressBar.setVisibility(View.GONE);
                                ListButton.setClickable(true);
                                return;
                            }
                            else if(subsubcat_index < 0){
                                alert("", "Please select a category" , context);
                                ListButton.setClickable(true);
                                progressBar.setVisibility(View.GONE);
                                return;
                            }else{
                                // Without free shipping, all four dimensions must be non-empty;
                                // their values are not checked as numbers.
                                if(fs.equals("0")) {
                                    if (length.isEmpty()) {
                                        alert("Invalid", "Please input a shipping length", context);
                                        progressBar.setVisibility(View.GONE);
                                        ListButton.setClickable(true);
                                        return;
                                    }
                                    if (width.isEmpty()) {
                                        alert("Invalid", "Please input a shipping width", context);
                                        progressBar.setVisibility(View.GONE);
                                        ListButton.setClickable(true);
                                        return;
                                    }
                                    if (height.isEmpty()) {
                                        alert("Invalid", "Please input a shipping height", context);
                                        progressBar.setVisibility(View.GONE);
                                        ListButton.setClickable(true);
                                        return;
                                    }
                                    if (weight.isEmpty()) {
                                        alert("Invalid", "Please input a shipping weight", context);
                                        progressBar.setVisibility(View.GONE);
                                        ListButton.setClickable(true);
                                        return;
                                    }
                                }
                            }
                        }
                        progressBar.setProgress(60);
                        boolean sucess = false;
                        String producID = "";


                        // Slots still holding the empty-path image are skipped, so 0 to 3 files go
                        // up in slot order.
                        List<File> imagesToUpload = new ArrayList<File>();
                        for(Image i: selectedimages) {
                            if(i.getPath() != ""){
                                imagesToUpload.add(new File(i.getPath()));
                            }
                        }

                        try {
                            // The reply is awaited on this thread. Any exception, including a
                            // missing reply, is only logged and leaves sucess false, which leads
                            // to the error alert.
                            JSONObject jsonObject = postData.AddNewProduct_multipleImages(price, link, description, category, subCategory, subsubcategory, detailed_desc, width, length, height, weight, leadTime_string, fs, "jpeg", imagesToUpload, context);
                            progressBar.setProgress(90);
                            if(jsonObject.has("status")){
                                // Success requires the status value to equal "Success" exactly.
                                sucess = jsonObject.getString("status").equals("Success");
                            }
                            if(jsonObject.has("ProductID")){
                                producID = jsonObject.getString("ProductID");
                            }

                        }catch (Exception e){
                            Log.d("ListNewError", e.toString());
                        }


                        // The returned Item copies the submitted fields under the ID the server
                        // sent back.
                        if(sucess) {
                            Item it = new Item(producID);
                            it.setTitle(description);
                            it.setDetails(detailed_desc);
                            it.setPrice(price);
                            it.setUrl(link);
                            it.setLeadTime(leadTime_string);
                            it.setItemWeight(weight);
                            it.setItemLength(length);
                            it.setItemWidth(width);
                            it.setItemHeight(height);
                            it.setFreeShip(fs);

                            int index = 0;

                            // index counts every slot, filled or not, so image names follow slot
                            // positions rather than upload order.
                            for(Image i: selectedimages){

                                String imageName = producID;

                                if(!i.getPath().equals("")){
                                    // Extra images get a suffix letter after the product ID
                                    if(index !=0){
                                        // Slot 1 adds 'a' and slot 2 adds 'b'. For product ID
                                        // "P7", slot 2 becomes "P7b.jpeg", under
                                        // constants.imageLink followed by the customer ID and "/".
                                        imageName = producID + " ab".charAt(index);
                                    }
                                    it.setImgLinkOfIndex(index, constants.imageLink + User.getInstance().getCustomerID() + "/" + imageName + ".jpeg");
                                }
                                index++;
                            }
                            // The activity closes only when the user confirms this dialog.
                            successAlert(it,sucess);
                            progressBar.setVisibility(View.GONE);

                        }else {
                            alert("", "An error occured please try again later", context);
                            ListButton.setClickable(true);
                        }
                        // Reached on both outcomes, so the bar is hidden after an error as well.
                        progressBar.setProgress(100);
                        progressBar.setVisibility(View.GONE);

                    }
                }

            }


    }

    public void onPicClick(View view){
        startPicker();
    }

    /**
     * requestPermissions returns at once, so the picker starts whether or not the user has
     * answered the permission prompt yet. Request code 3 is not handled in this class.
     */
    public void startPicker(){

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
        }

        // One image per launch; it comes back through onActivityResult.
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true) // set folder mode
                .single() // single mode
                .limit(1) // max images can be selected
                .start(); // start image picker activity
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK result is treated as a picker result, since requestCode is not checked.
        // The image goes into slot selectedImage, which onPicClick leaves unchanged, so the image
        // button refills the slot last tapped.
        if (resultCode == RESULT_OK) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            selectedimages.set(selectedImage, image);
            image2Upload = new File(image.getPath());
            System.out.println(" image to upload = " + image2Upload.getPath());
            Picasso.get().load(image2Upload).into(dispImage);

            if(!User.getInstance().paypalIsNull()) {
                // The adapter exists only in this branch, as set up in onCreate.
                thumbnailAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onCatClick(View view){
        catPosition = 0;
        setCatergory(0);
    }

    /**
     * The sub-level opens only once a parent value has been chosen; otherwise the wheel keeps its
     * current list.
     */
    public void onSubCatClick(View view) {
        if(!SelectedCatergory_values[0].isEmpty()) {
            catPosition = 1;
            setCatergory(1);
        }
    }

    public void onSubSubCatClick(View view){
        if(!SelectedCatergory_values[1].isEmpty()) {
            catPosition = 2;
            setCatergory(2);
        }

    }

    /**
     * Returns a new array one longer than p with s in front: ({"A","B"}, "P") gives {"P","A","B"}.
     * p itself is left as it was.
     */
    static String[] addElementtoBeginning(String[] p, String s)
    {

        String[] r = new String[p.length + 1];

        r[0] = s;
        for(int i = 1; i < r.length; i++)
        {
            r[i] = p[i - 1];
        }

        return r;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.catButton:
                catPosition = 0;
                setCatergory(0);
                break;
            case R.id.subcatButton:
                // If the parent level is still empty, the tab shows as checked but the wheel keeps
                // its previous list and catPosition keeps its previous level.
                if(!SelectedCatergory_values[0].isEmpty()) {
                    catPosition = 1;
                    setCatergory(1);
                }
                break;
            case R.id.subsubcatButton:
                if(!SelectedCatergory_values[1].isEmpty()) {
                    catPosition = 2;
                    setCatergory(2);
                }

                break;
        }
    }

    /**
     * Row 0 is the prompt added by setCatergory and selects nothing.
     */
    public void onItemSelected(WheelPicker picker,Object data, int position){
        if(position == 0) {
        }else {
            switch (catPosition) {
                case 0:
                    // Choosing a level reloads the wheel for the next level and moves the tab bar
                    // to it, so a seller can step through all three levels in one pass.
                    SelectedCatergory[0] = position - 1;
                    SelectedCatergory_values[0] = data.toString();
                    // The levels below belong to the category picked before.
                    SelectedCatergory_values[1] = SelectedCatergory_values[2] = "";
                    setCatergory(1);
                    // Set here too: a tab already checked fires no change.
                    catPosition = 1;
                    catSelector.check(R.id.subcatButton);
                    break;
                case 1:
                    SelectedCatergory[1] = position - 1;
                    SelectedCatergory_values[1] = data.toString();
                    SelectedCatergory_values[2] = "";
                    setCatergory(2);
                    catPosition = 2;
                    catSelector.check(R.id.subsubcatButton);
                    break;
                case 2:
                    // The last level opens no further tab; its name is what onListClick resolves
                    // into the sub-sub-category code.
                    SelectedCatergory[2] = position;
                    SelectedCatergory_values[2] = data.toString();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Free shipping hides the dimension fields to match onListClick, which then skips their
        // checks.
        if(isChecked){
            shippingInfo.setVisibility(View.GONE);
        }else{
            shippingInfo.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Edits a copy of the description in a ten-line box; only Ok writes it back, so closing the
     * dialog any other way keeps the old text.
     */
    public void createAlert(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Product description");
        final EditText input = new EditText(this);
        input.setText(inputtedDescription.getText());
        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setLines(10);
        input.setMaxLines(10);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                inputtedDescription.setText(input.getText());
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    public void startDescriptionActivity(View view){
        createAlert();
    }

    /**
     * Shows a plain message with a single OK button that just closes it.
     */
    public void alert(String title, String message, Context context){
        android.app.AlertDialog.Builder setting_alert = new android.app.AlertDialog.Builder(this);
        setting_alert.setTitle(title);
        setting_alert.setMessage(message);
        setting_alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        setting_alert.show();
    }


    /**
     * Confirming hands the item and the success flag to the caller under result code 32, then
     * closes this screen.
     */
    public void successAlert(final Item item, final boolean success){
        android.app.AlertDialog.Builder setting_alert = new android.app.AlertDialog.Builder(this);
        setting_alert.setTitle("Success");
        setting_alert.setMessage("This product was added successfully!");
        setting_alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Item",item);
                returnIntent.putExtra("success",success);
                setResult(32,returnIntent);
                dialogInterface.cancel();
                finish();
            }
        });
        setting_alert.show();
    }
}
