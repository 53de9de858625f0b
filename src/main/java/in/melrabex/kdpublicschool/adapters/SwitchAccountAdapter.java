/*
 * Shows one row per stored login account and lets the user switch the active account by tapping
 * it. onBindViewHolder fills each row from a User. It parses the account's current-student JSON
 * for the name and class shown, starts an asynchronous Volley request for the photo, and marks the
 * row whose id matches the saved user-name preference. A tap writes that account's token, id,
 * login type and profile JSON into shared preferences, then launches the home screen for its type
 * on a cleared task. The preferences are written first so the launched screen reads the new
 * account's values.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.SplashActivity;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.activities.AdminActivity;
import in.melrabex.kdpublicschool.activities.CoordinatorActivity;
import in.melrabex.kdpublicschool.activities.PrincipalActivity;
import in.melrabex.kdpublicschool.activities.TeachersActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.User;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchAccountAdapter extends RecyclerView.Adapter<SwitchAccountViewHolder>
{

    /**
     * Held by reference, so item count and positions come straight from the caller's list; changes
     * to it reach the screen only after the adapter is notified.
     */
    private List<User> users;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
    private Context mContext;
    public static final int progress_bar_type = 0;

    public SwitchAccountAdapter(Context context, List<User> users) {
        this.users = users;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for even positions and 1 for odd ones (row 3 gives 1). onCreateViewHolder
        // ignores the type and inflates the same layout, so the only effect is separate recycle
        // pools for even and odd rows.
        return (position % 2);
    }

    @Override
    public SwitchAccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.switch_account_row, viewGroup, false);
        return new SwitchAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SwitchAccountViewHolder switchAccountViewHolder, int i) {

        JSONObject _json =null;
        final User _user = users.get(i);

        String sechedUserName = Utils.readStrPreference(mContext, Config.VAR_USER_NAME);

        // The marker shows only on the row whose id equals the stored user name, ignoring case.
        // Other rows set GONE explicitly because a recycled row keeps the visibility from its
        // previous binding.
        if(_user.id.equalsIgnoreCase(sechedUserName))
            switchAccountViewHolder.imgview.setVisibility(View.VISIBLE);
        else
            switchAccountViewHolder.imgview.setVisibility(View.GONE);
        // If the stored student string is not valid JSON, the exception is printed and _json stays
        // null when it reaches parseJSON.
        try {
            _json = new JSONObject(_user.getCurrentStudent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        User _student;

        // The parsed record, not the account object, supplies the name, class text and image name
        // shown in the row.
        _student=_user.parseJSON(_json,_user.type);

        switchAccountViewHolder.lblName.setText(_student.getUserName());
        switchAccountViewHolder.lblClassSection.setText(_student.getClassSectionDepartment(_user.type));
        School sc=School.RestoreSchool(mContext);
        // The photo URL joins the ERP base URL, "/AllPic/", the school code and the image value,
        // with nothing added between the code and the image value.
        final String imageUrl = Config.getErpURL(mContext) + "/AllPic/"+sc.getSchoolCode()+_student.getimage();
        final ImageView img=switchAccountViewHolder.imguser;
        // Clearing the image first stops a recycled row from showing the previous account's photo
        // while the new one loads.
        img.setImageDrawable(null);
        // The tag records which URL this view currently wants; the response listener checks
        // against it.
        img.setTag(imageUrl);
        // Width and height of 0 decode the bitmap at full size. With no error listener, a failed
        // load leaves the view empty.
        ImageRequest request = new ImageRequest(
                imageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // The view may have been rebound to another account before this response
                        // arrives. If its tag no longer matches, the bitmap is dropped so it
                        // cannot overwrite the newer photo.
                        if (!imageUrl.equals(img.getTag())) {
                            return;
                        }
                        // These limits are in pixels and apply only when adjustViewBounds is
                        // enabled on the ImageView.
                        img.setMaxHeight(100);
                        img.setMaxWidth(100);
                        img.setImageBitmap(bitmap);
                    }
                }, 0, 0,
                null,
                null);
        // The request goes on the shared queue, so loading runs off the main thread and Volley
        // delivers onResponse back on the main thread.
        VolleySingleton.getsInstance().getResquestQueue().add(request);

        switchAccountViewHolder.lblusername.setText(_user.getId());

        switchAccountViewHolder.layoutSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.writePreference(mContext, Config.VAR_TOKEN, _user.token);
                Utils.writePreference(mContext, Config.VAR_USER_NAME, _user.id);
                Gson gson = new Gson();

                String userType=_user.type;
                Utils.writePreference(mContext, Config.VAR_LOGIN_TYPE, userType);

                // Types "S" and "P" store the profile under VAR_STUDENT and go through
                // SplashActivity. Staff types T, A, C and PR store it under VAR_STAFF and open
                // their own screens. Matching ignores case, and a type matching none of these
                // still updates the preferences but starts nothing.
                if(userType.equalsIgnoreCase("S")||userType.equalsIgnoreCase("P")){
                    Utils.writePreference(mContext, Config.VAR_STUDENT, _user.strStudent);
                    Intent _intent = new Intent(mContext, SplashActivity.class);
                    // CLEAR_TASK with NEW_TASK drops the existing back stack, so Back cannot
                    // return to screens of the previous account. NEW_TASK also allows starting
                    // from a non-activity context.
                    _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(_intent);
                }else if(userType.equalsIgnoreCase("T")){
                    Utils.writePreference(mContext, Config.VAR_STAFF, _user.strStudent);
                    Intent _intent = new Intent(mContext, TeachersActivity.class);
                    _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(_intent);
                }else if (userType.equalsIgnoreCase("A")) {
                    Utils.writePreference(mContext, Config.VAR_STAFF, _user.strStudent);
                    Intent _intent = new Intent(mContext, AdminActivity.class);
                    _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(_intent);
                }else if (userType.equalsIgnoreCase("C")) {
                    Utils.writePreference(mContext, Config.VAR_STAFF, _user.strStudent);
                    Intent _intent = new Intent(mContext, CoordinatorActivity.class);
                    _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(_intent);
                }else if (userType.equalsIgnoreCase("PR")) {
                    Utils.writePreference(mContext, Config.VAR_STAFF, _user.strStudent);
                    Intent _intent = new Intent(mContext, PrincipalActivity.class);
                    _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(_intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
