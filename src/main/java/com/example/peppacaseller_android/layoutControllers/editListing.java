/*
 * Activity that edits or deletes a listing passed in through the launching intent as an Item.
 * onCreate fills the form from that Item and shows either the full checkout fields or only the
 * link field, depending on whether the user has a PayPal ID. It also sets up three image slots in
 * a grid. Tapping a slot shows its picked or stored image, or opens the picker, and
 * onActivityResult stores the picked image in the last tapped slot. onListClick validates the
 * form, copies it into the Item, uploads it through postData, and on success hands the Item back
 * to the caller with result code 6. Deletion goes through a confirmation dialog and
 * postData.deleteProduct.
 */
package com.example.peppacaseller_android.layoutControllers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.User;
import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.dataStores.constants;
import com.example.peppacaseller_android.postData;
import com.example.peppacaseller_android.recyclerViewAdapters.pictureThumbnailAdapter;
import com.example.peppacaseller_android.verification;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Purpose: Activity where you can edit or delete existing listings
 */


public class editListing extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    private EditText Description, Price, Link, length_shippingInfo, width_shippingInfo, height_shippingInfo, weight_shippingInfo, actualDescription;
    /**
     * Listing being edited, read from the "Item" extra; the save, delete, grid and click handlers
     * all read or change it in place.
     */
    private Item Listing2Edit;
    private LinearLayout shippingInfo, leadTimeView, allShippingView;
    private Switch freeShipping;
    private Context context;
    private EditText leadTime;
    private ImageButton selectImage;
    private Button DeleteButton;
    private ImageView dispImage;
    private Button UpdateButton;
    private byte[] imageBytes;
    private String[] prevImages;
    /**
     * Result intent created on each save attempt in onListClick and filled and returned by
     * successAlert once the user dismisses the success dialog.
     */
    private Intent resultIntent;

    /**
     * Index of the grid slot last tapped (0, 1 or 2); onActivityResult writes the picked image
     * into this slot, so a pick from onPicClick before any tap fills slot 0.
     */
    private int selectedImage = 0;

    // Compression + buffer
    private static final int compressionFactor  = 5;
    private static final int bufferSize  = 4*1024;

    // Image to upload

    private File image2Upload;

    private ProgressBar progressBar;

    // Grid view + adapter + list of images
    private GridView imageThumbnails;
    private pictureThumbnailAdapter thumbnailAdapter;
    /**
     * One Image per grid slot; an empty path marks a slot with no locally picked image, which
     * onItemClick and onListClick both rely on.
     */
    private List<Image> selectedimages;

    /**
     * Binds every view first, because the listeners and updateFields set up below use them. The
     * grid setup reads Listing2Edit, so this activity expects to be started with an "Item" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_listing);

        // Link views (text fields / toggle etc)

        Description = (EditText) findViewById(R.id.productTitle);
        Price = (EditText)findViewById(R.id.productPrice);
        Link = (EditText)findViewById(R.id.productLink);
        context = getApplicationContext();
        shippingInfo=(LinearLayout)findViewById(R.id.shippingInfo_editListing);
        leadTimeView = (LinearLayout)findViewById(R.id.leadTimeView_Edit);
        allShippingView = (LinearLayout)findViewById(R.id.allShippingInfo_edit);

        UpdateButton=(Button) findViewById(R.id.updateProductButton);
        UpdateButton.setClickable(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        dispImage= (ImageView) findViewById(R.id.selectedImage_edit);
        Picasso.get().load(R.mipmap.camera1).placeholder(R.mipmap.camera1).into(dispImage);
        Intent intent=getIntent();

        freeShipping=(Switch)findViewById(R.id.freeShippingSwitch_editListing);
        leadTime  = (EditText)findViewById(R.id.leadTime_field_editListing);

        length_shippingInfo = (EditText)findViewById(R.id.length_ShippingInfoField_editListing);
        width_shippingInfo  = (EditText)findViewById(R.id.width_shippingInfoField_editListing);
        height_shippingInfo  = (EditText)findViewById(R.id.height_shippingField_editListing);
        weight_shippingInfo  =(EditText)findViewById(R.id.weight_shippingInfoField_editListing);
        actualDescription   =(EditText) findViewById(R.id.actualDescription_editListing);

        imageThumbnails     =(GridView) findViewById(R.id.image_thumbnails_edit);



        // Hides the shipping dimension fields while free shipping is on; this also fires when
        // updateFields calls setChecked, keeping visibility in step with the stored value.
        freeShipping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {

                    shippingInfo.setVisibility(View.GONE);
                }
                else
                {


                    shippingInfo.setVisibility(View.VISIBLE);
                }
            }
        });


        // -- If item was passed through intent, assign it to local variable --
        if(intent.hasExtra("Item"))
        {
            UpdateButton.setText(R.string.Update);
            // The Item is unparcelled here, and every later edit is applied to this local copy
            // before it is returned in the result intent.
            Listing2Edit = intent.getParcelableExtra("Item");
            updateFields(Listing2Edit);

        }

        // Open appropriate fields depending on customer's paypal ID
        if(!User.getInstance().paypalIsNull())
        {
            // Users with a PayPal ID get the description, free shipping, shipping and lead time
            // fields that onListClick then requires.
            actualDescription.setVisibility(View.VISIBLE);
            freeShipping.setVisibility(View.VISIBLE);
            allShippingView.setVisibility(View.VISIBLE);
            leadTimeView.setVisibility(View.VISIBLE);

        }
        else
            {
            // Users without a PayPal ID only list by link, so the shipping views and the image
            // grid are hidden, and onListClick validates the link instead.
            Link.setVisibility(View.VISIBLE);
            shippingInfo.setVisibility(View.GONE);
            freeShipping.setVisibility(View.GONE);
            allShippingView.setVisibility(View.GONE);
            imageThumbnails.setVisibility(View.GONE);

        }



        // Configure GridView & adapter with three empty image slots
        selectedimages =new ArrayList<>();

        // The same empty-path Image object fills all three slots as an "empty" marker;
        // onActivityResult replaces a slot with a new object instead of changing this one.
        Image image = new Image(0L,"","");
        selectedimages.add(image); selectedimages.add(image);selectedimages.add(image);
        this.imageThumbnails.setOnItemClickListener(this);
        // The adapter receives both the stored remote links and the local slot list so each
        // thumbnail can show whichever exists.
        thumbnailAdapter = new pictureThumbnailAdapter(this.context, Listing2Edit.getImageLinks(), selectedimages);
        imageThumbnails.setAdapter(thumbnailAdapter);


    }

    /**
     * Chooses what a tapped slot does: a locally picked image wins, then the listing's stored
     * image at that index, and only a slot with neither opens the picker. For example, tapping
     * slot 2 with nothing picked and an empty stored link calls startPicker.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Identify position clicked by user
        selectedImage = position;

        // User has selected a local image previously to the currently selected image
        if (!selectedimages.get(selectedImage).getPath().isEmpty())
        {
            Picasso.get().load(new File(selectedimages.get(selectedImage).getPath())).into(dispImage);
        }
        else if(!Listing2Edit.getImgAtIndex(selectedImage).isEmpty())
        {
            Picasso.get().load(Listing2Edit.getImgAtIndex(selectedImage)).into(dispImage);
        }
        else
        {
            startPicker();
        }
    }

    /**
     * Deletes the listing on the server synchronously and closes the screen only if postData
     * reports success.
     */
    public void deleteItem()
    {

    boolean result = false;

    try {
         // A JSONException is logged and leaves result false, so the screen stays open with the
         // error alert.
         result = postData.deleteProduct(Listing2Edit, context);

        } catch (JSONException e) { Log.d("Exception", "onDeleteClick: " + e.toString());}


        if(result)
        {
            // The caller tells a deletion from a cancel or an update by the "deleted" flag, since
            // all three use result code 6 with "success" false or true.
            Intent intent = new Intent();
            intent.putExtra("success", false);
            intent.putExtra("deleted",true);

            setResult(6, intent);
            finish();
        }
        else
        {
            alert("", "An error occured please try again later", context);
        }



    }

    /**
     * Deletion always passes through the confirmation dialog rather than calling deleteItem
     * directly.
     */
    public void onDeleteClick(View view)
    {
        confirmDelete();


    }
    /**
     * Closes without saving, reporting "success" false under the same result code 6 used for
     * updates and deletes.
     */
    public void onCancelClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("success", false);
        setResult(6, intent);
        finish();
    }

    /**
     * Validates the form, applies it to Listing2Edit, uploads any newly picked images, and reports
     * the outcome in a dialog. Validation stops at the first empty or invalid field and shows the
     * error on that field.
     */
    public void onListClick(View view)
    {
       String itemTitle = Description.getText().toString();
       String itemUrl   = Link.getText().toString();
       String itemPrice = Price.getText().toString();
       String isFreeShipping;
       String postLeadTime = leadTime.getText().toString();
       String length   = length_shippingInfo.getText().toString();
       String width   = width_shippingInfo.getText().toString();
       String height = height_shippingInfo.getText().toString();
       String weight  = weight_shippingInfo.getText().toString();
       String details = actualDescription.getText().toString();

       // The server-side flag is the string "1" or "0", matching what updateFields compares
       // against.
       if(freeShipping.isChecked())
       {
           isFreeShipping= "1";

       }
       else
           {
            isFreeShipping = "0";
            }


       // The same Intent is kept in resultIntent so successAlert can add the Item to it after
       // "importantFieldChanged" may have been set here.
       Intent intent = resultIntent = new Intent();
       // ---- Verify users input was fine ----

       if(itemTitle.isEmpty())
       {
           Description.setError("Please provide a Title for the product");
           return;
       }
        if(itemPrice.isEmpty())
        {
            Price.setError("Please provide a price for the product");
            return;
        }
       // With a PayPal ID, description and lead time are required, and the four dimensions are
       // required too unless free shipping is on.
       if(!User.getInstance().getPaypalID().isEmpty()) // User has a valid paypal ID
       {
           if(details.isEmpty())
           {
               actualDescription.setError("Please enter a description for this listing");
               return;

           }

           if(postLeadTime.isEmpty())
           {
               leadTime.setError("Please provide an estimated lead time for the product");
               return;


           }
           // -- Determine if additional shipping fields are required --
           if(isFreeShipping.equals("0"))
           {
               // Dimensions are checked in the order length, width, height, weight, so only the
               // first missing one gets an error.
               if(length.isEmpty())
               {
                   length_shippingInfo.setError("Please input a shipping length");
                   return;
               }
              if(width.isEmpty())
              {
                  width_shippingInfo.setError("Please input a shipping width");
                  return;
              }
              if(height.isEmpty())
              {
                  height_shippingInfo.setError("Please input a shipping height");
                  return;
              }
              if(weight.isEmpty())
              {
                  weight_shippingInfo.setError("Please input a shipping weight");
                  return;
              }

           }

       }

       else // User has no valid paypal ID
           {
           // Link-only listings must pass verification.verifyWebsite before anything is saved.
           if(!verification.verifyWebsite(itemUrl))
           {
               Link.setError("Please input a valid link");
               return;
           }
       }

       // Slots with a newly picked image have their entries in this array overwritten below, and
       // the array is written back to the Item after the upload.
       String[] oldImageLinks = Listing2Edit.getImageLinks();



        // ---- Set fields of item based on user's input ----
        boolean success = false;
        try {


           // A change to the title, details or URL, compared against the Item's values before the
           // setters below run, is flagged to the caller and resets the primary image link to the
           // product's default path.
           if(!Listing2Edit.getTitle().equals(itemTitle)||!Listing2Edit.getDetails().equals(details)||!Listing2Edit.getUrl().equals(itemUrl))
            {
                intent.putExtra("importantFieldChanged", true);
                Listing2Edit.setImgLink("https:\\/\\/www.shop.example\\/products_images\\/" + User.getInstance().getCustomerID() + "\\/" + Listing2Edit.getProductID() +".jpeg" );
            }

            Listing2Edit.setPrice(itemPrice);
            Listing2Edit.setTitle(itemTitle);
            Listing2Edit.setUrl(itemUrl);
            Listing2Edit.setItemWeight(weight);
            Listing2Edit.setItemHeight(height);
            Listing2Edit.setItemLength(length);
            Listing2Edit.setItemWidth(width);
            Listing2Edit.setDetails(details);
            Listing2Edit.setFreeShip(isFreeShipping);
            Listing2Edit.setLeadTime(postLeadTime);

            LinkedHashMap<String,File> images = new LinkedHashMap<>();
            // Suffix per slot; index 0 is never used because slot 0 takes no suffix.
            char [] mods =new char[]{' ','A','B'};
            int i = 0;
            for(Image image : selectedimages)
            {


                if(!image.getPath().isEmpty())
                {
                    String imgSuffix = "Image";
                    String imgName =Listing2Edit.getProductID();

                    // Slot keys and file names: for product ID "P12", slot 0 becomes key "Image"
                    // and name "P12", and slot 1 becomes "ImageA" and "P12A". Only slots with a
                    // picked path get an entry, so the map may hold fewer than three files.
                    if(i !=0)
                    {
                        imgSuffix+= mods[i];
                        imgName += mods[i];
                   }
                    images.put(imgSuffix, new File(image.getPath()));

                    System.out.println("old image path = " +oldImageLinks[i]);
                    // The new link uses the lowercased name, e.g. constants.imageLink + customer
                    // ID + "/p12a.jpeg" for slot 1, the same path that clearCacheForImageID
                    // builds.
                    oldImageLinks[i] = constants.imageLink + User.getInstance().getCustomerID() + "/" + imgName.toLowerCase() + ".jpeg";
                    // Refetches the image's URL so Picasso does not keep showing the previous
                    // picture at the same address.
                    this.clearCacheForImageID(imgName);
                    System.out.println("image path = " +constants.imageLink + User.getInstance().getCustomerID() + "/" + imgName.toLowerCase() + ".jpeg");

                }

                i++;


            }

            // image2Upload is set only by onActivityResult, so the multipart upload with the image
            // map is used only once something was picked on this screen.
            if(image2Upload!= null)
                {

                    success = postData.UpdateProduct(Listing2Edit, images, context);

                }
            else
            success =postData.UpdateProduct(Listing2Edit, context);


        } catch (IOException | JSONException e)
        {
            Log.d("EditListingErr", e.toString());
        }

        // The image links are written back whether or not the upload succeeded.
        this.Listing2Edit.setImageLinks(oldImageLinks);
        if (success)
        {

            // The caller gets the updated Item only after the user confirms the success dialog.
            this.successAlert(Listing2Edit, true);

        }
        else
        {
            alert("", "An error occured please try again later", context );
        }


    }


    /**
     * Lowercases the ID so the URL matches the one built in onListClick, then fetches it while
     * bypassing the memory and network caches.
     */
    public void clearCacheForImageID(String id)
    {
        id = id.toLowerCase();
        System.out.println("clearing cache from : " + id);
        String path = constants.imageLink + User.getInstance().getCustomerID() + "/" + id + ".jpeg";
        Picasso.get().load(path).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).fetch();
    }

    /**
     * Copies the Item's values into the form and sets the free-shipping switch and shipping-field
     * visibility from the "1"/"0" flag.
     */
    public void updateFields(Item item)
    {
        Price.setText(item.getPrice());
        Description.setText(item.getTitle());
        Link.setText(item.getUrl());
        length_shippingInfo.setText(item.getItemLength());
        width_shippingInfo.setText(item.getItemWidth());
        height_shippingInfo.setText(item.getItemHeight());
        weight_shippingInfo.setText(item.getItemWeight());
        leadTime.setText(item.getLeadTime());
        Log.d("freeship : ", item.getFreeShip());
        if(item.getFreeShip().equals("1"))
        {
              freeShipping.setChecked(true);
              shippingInfo.setVisibility(View.GONE);

         }
         else
            {
                freeShipping.setChecked(false);
                shippingInfo.setVisibility(View.VISIBLE);
            }
        actualDescription.setText(item.getDetails());

        // Moves the cursor to the end of the prefilled text so editing appends rather than
        // inserting at the start.
        Price.setSelection(Price.getText().length());
        Description.setSelection(Description.getText().length());
        Description.setSelection(Description.getText().length());

        // The preview is loaded only when a first image link exists; otherwise the camera
        // placeholder set in onCreate stays.
        String imgLink=item.getFirstImageLink();
        Log.d("sanity check", "updateFields: " +item.getImageLinks().length);

        if(!imgLink.equals(""))
            Picasso.get().load(imgLink).placeholder(R.mipmap.camera1).into(dispImage);

    }

    // Lets the user select an image using the image picker library
    public void onPicClick(View view)
    {
        startPicker();

    }

    /**
     * Asks for storage and camera permission with request code 3 if either is missing, then opens
     * the picker in single-image mode limited to one image.
     */
    public void startPicker()
    {
        // Check user's permissions to access storage and camera on device
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE )!= PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA )!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(editListing.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA

            }, 3);

        }

        ImagePicker.create(this) // Activity or Fragment
                .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true) // folder mode (false by default)
                .single() // single mode
                .limit(1) // max images can be selected
                .start();
    }


    /**
     * Any OK result is taken as a picker result: the image replaces the slot at selectedImage,
     * becomes the pending upload, and is previewed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            Image img = ImagePicker.getFirstImageOrNull(data);
            selectedimages.set(selectedImage, img);
            // Only the latest pick is kept here, but onListClick uploads every slot with a path,
            // so this field serves only as the "something was picked" check.
            this.image2Upload =new File(img.getPath());
            Picasso.get().load(this.image2Upload).into(dispImage);
            thumbnailAdapter.notifyDataSetChanged();

        }

    }


    /**
     * The positive button is labelled "Cancel" and only closes the dialog; deleting needs the
     * neutral "Continue" button.
     */
    public void confirmDelete()
    {
        AlertDialog.Builder dialog =new AlertDialog.Builder(this);
        dialog.setTitle("Confirm Delete");
        dialog.setMessage("Are you sure you would like to delete this item?");
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
             @Override
             public void onClick(DialogInterface dialog, int which)
             {


             }

        });


        // Continue runs deleteItem, which either finishes the activity or shows an error alert.
        dialog.setNeutralButton("Continue", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
               deleteItem();
            }
        });


        dialog.show();
    }

    /**
     * Opens a ten-line editor prefilled with the current description and copies the text back only
     * when OK is pressed.
     */
    public void createAlert()
    {

        androidx.appcompat.app.AlertDialog.Builder descAlert = new androidx.appcompat.app.AlertDialog.Builder(this);
        descAlert.setTitle("Product description");
        final EditText input = new EditText(this);
        input.setText(actualDescription.getText());

        // Multi-line input together with setSingleLine(false) lets the dialog field wrap and take
        // newlines.
        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setLines(10);
        input.setMaxLines(10);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        descAlert.setView(input);

        descAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                actualDescription.setText(input.getText()); // Set text of actual description to text inputted
                dialog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog dialog = descAlert.create();
        dialog.show();

    }

    public void editDescription(View view)
    {
        createAlert();
    }

    /**
     * Generic one-button alert; the context argument is not used because the dialog is built on
     * this activity.
     */
    public void alert(String title, String message,Context context)
    {
        AlertDialog.Builder alertBuilder= new AlertDialog.Builder(this);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        alertBuilder.create().show();


    }

    /**
     * Shown after a successful update; confirming it returns the edited Item and success flag in
     * resultIntent and finishes with result code 6.
     */
    public void successAlert(Item item, boolean success)
    {
        AlertDialog.Builder alertBuilder= new AlertDialog.Builder(this);
        alertBuilder.setTitle("Success");
        alertBuilder.setMessage("Your item was updated successfully.");
        alertBuilder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                System.out.println("new image path was set : " + Listing2Edit.getImgAtIndex(2));
                resultIntent.putExtra("Item", Listing2Edit);
                resultIntent.putExtra("success", success);
                setResult(6, resultIntent);
                finish();
            }
        });
        alertBuilder.create().show();


    }
}
