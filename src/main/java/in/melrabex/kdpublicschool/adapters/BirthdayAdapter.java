/*
 * Feeds a ViewPager with one birthday card per Birthday in the list. Each page shows a bundled
 * drawable, the name and the date of birth, then swaps in the student's photo when a Volley image
 * request to the school server answers. The inflated page view is itself the key object the pager
 * tracks, so isViewFromObject compares views and destroyItem only detaches it. No pager state is
 * saved or restored.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Birthday;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.RemoveNull;

import java.util.ArrayList;

public class BirthdayAdapter extends PagerAdapter
{

    private Context context;
    /**
     * Held by reference; its size is the page count, so the pager has to be told through
     * notifyDataSetChanged when the caller changes the list.
     */
    private ArrayList<Birthday> imageModelArrayList;
    private LayoutInflater inflater;

    public BirthdayAdapter(Context context, ArrayList<Birthday> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position)
    {
        // Inflated with attachToRoot false because the method adds the view to the container
        // itself just before returning.
        View imageLayout = inflater.inflate(R.layout.birthday_popup, view, false);
        Birthday birthday = imageModelArrayList.get(position);
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        TextView lblname = (TextView)imageLayout.findViewById(R.id.lblname);
        TextView lbldob = (TextView)imageLayout.findViewById(R.id.lbldob);

        // This drawable stays on screen until the photo arrives, and stays for good if the request
        // fails, since the error listener never touches the ImageView.
        imageView.setImageResource(imageModelArrayList.get(position).getImage_drawable());
        lblname.setText(birthday.getName());
        lbldob.setText(birthday.getDob());



        School school = School.RestoreSchool(context);
        // The URL is the ERP base, then /AllPic/, the school code, /studentPic/ and the photo name
        // after RemoveNull.RemoveSpaceFromString; e.g. base B, code C and a photo p.jpg the helper
        // leaves as is give B/AllPic/C/studentPic/p.jpg.
        String imageURL = Config.getErpURL(context) + "/AllPic/" + school.getSchoolCode() + "/studentPic/" + RemoveNull.RemoveSpaceFromString(birthday.getPhoto());

        // Max width and height of 0 decode the bitmap at full size, and Volley delivers the
        // response on the main thread, so the captured ImageView can be set directly.
        ImageRequest imageRequest = new ImageRequest(imageURL, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);

            }

        }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        if(response == null ){
                            if(error.getClass().equals(TimeoutError.class)){

                            }
                            else if(error.getClass().equals(NoConnectionError.class)){

                            }
                            else{

                            }
                        }
                        else{
                            if(response.statusCode == 404 || response.statusCode == 401 || response.statusCode == 400){

                            }
                            else{
                                int statusCode = error.networkResponse.statusCode;

                            }
                        }
                    }
                });
        int socketTimeout = Config.socketTimeout;
        // Config.socketTimeout is the per-attempt timeout in milliseconds, combined with Volley's
        // default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        imageRequest.setRetryPolicy(policy);
        VolleySingleton.getsInstance().getResquestQueue().add(imageRequest);
        // Adding the page here is required of instantiateItem; the pager does not attach it on its
        // own.
        view.addView(imageLayout, 0);

        // Returning the view as the key lets isViewFromObject and destroyItem treat key and view
        // as the same object.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        // Null means the pager keeps no adapter state across recreation, matching the empty
        // restoreState.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
