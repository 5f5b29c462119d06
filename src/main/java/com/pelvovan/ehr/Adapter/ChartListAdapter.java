/*
 * Binds chart-history entries to RecyclerView rows and turns a row tap into the matching detail
 * screen. The constructor keeps the entry list and the context used to start activities.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills its text and loads up to five
 * icons through Picasso, hiding each overlay icon whose source field holds the text "null". Each
 * bind stores the row position as the tag of the parent layout. The click handler reads that tag
 * back to find the entry, picks a target activity from the entry's type id and passes identifiers
 * as intent extras.
 */
package com.pelvovan.ehr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pelvovan.ehr.ChartHistoryPdfActivity;
import com.pelvovan.ehr.Model.GetChartHistory;
import com.pelvovan.ehr.R;
import com.pelvovan.ehr.RxDetailsActivity;
import com.pelvovan.ehr.Util.Constants;

import java.util.List;

public class ChartListAdapter  extends RecyclerView.Adapter<ChartListAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference; the row count and every lookup on bind and click come
     * from it.
     */
    private List<GetChartHistory.ResultChart> listdata;

    /**
     * strTabName is forwarded as the "name" extra when a type 5 or type 9 entry opens a screen.
     */
    String strStaffId,strCompanyId,strTabName;
    /**
     * Context used to start every detail activity from a row click.
     */
    private Context ctx;
    public ChartListAdapter(Context ctx, List<GetChartHistory.ResultChart> listdata,String strCompanyId,String strStaffId,String strTabName) {
        this.ctx=ctx;
        this.listdata = listdata;
        this.strCompanyId=strCompanyId;
        this.strStaffId=strStaffId;
        this.strTabName=strTabName;

    }
    @Override
    public ChartListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while layout
        // params still come from parent.
        View listItem= layoutInflater.inflate(R.layout.chart_history_item, parent, false);
        ChartListAdapter.ViewHolder viewHolder = new ChartListAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChartListAdapter.ViewHolder holder, int position) {
        // The click listener finds its entry through this tag, so it uses the position from the
        // latest bind of this view.
        holder.llParent.setTag(position);
        // The title joins date, generic name and doctor with single spaces, e.g. "a", "b" and "c"
        // give "a b c".
        holder.tvChartName.setText(listdata.get(position).getGenericdate()+" "+listdata.get(position).getGeneric_name()+" "+listdata.get(position).getDoctor());
        // The description text comes from the entry's annotationicon field; the literal text
        // "null", in any letter case, is treated as absent and blanked.
        String strChartDesc=listdata.get(position).getAnnotationicon();
        if (strChartDesc.equalsIgnoreCase("null"))
        {
            strChartDesc="";
        }
        holder.tvChartDescription.setText(strChartDesc);
        // An empty description is set to GONE so it takes no space. The else branch must set
        // VISIBLE again because a recycled row may have been hidden by an earlier bind.
        if (strChartDesc.equalsIgnoreCase(""))
        {
            holder.tvChartDescription.setVisibility(View.GONE);
        }
        else
        {
            holder.tvChartDescription.setVisibility(View.VISIBLE);
        }
        // The main chart icon loads the filename value as given, while the overlay icons below get
        // Constants.IMAGE_URL prepended.
        Picasso.get().load(listdata.get(position).getFilename()).into(holder.imgchartIcon);
        // Each of the four overlay icons follows the same rule: a value other than "null" is
        // appended to Constants.IMAGE_URL, loaded and shown, and "null" hides the view, which also
        // hides an icon left over from a recycled row.
        if (!listdata.get(position).getAb().equalsIgnoreCase("null")){
            String strIconUrl = Constants.IMAGE_URL + listdata.get(position).getAb();
            Picasso.get().load(strIconUrl).into(holder.imgAnnotationIcon);
            holder.imgAnnotationIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgAnnotationIcon.setVisibility(View.GONE);
        }

        if (!listdata.get(position).getMessageicon().equalsIgnoreCase("null")){
            String strIconUrl = Constants.IMAGE_URL + listdata.get(position).getMessageicon();
            Picasso.get().load(strIconUrl).into(holder.imgMessageIcon);
            holder.imgMessageIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgMessageIcon.setVisibility(View.GONE);
        }
        if (!listdata.get(position).getNotificationicon().equalsIgnoreCase("null")){
            String strIconUrl = Constants.IMAGE_URL + listdata.get(position).getNotificationicon();
            Picasso.get().load(strIconUrl).into(holder.imgNotificationIcon);
            holder.imgNotificationIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgNotificationIcon.setVisibility(View.GONE);
        }
        if (!listdata.get(position).getHoldflagicon().equalsIgnoreCase("null")){
            String strIconUrl = Constants.IMAGE_URL + listdata.get(position).getHoldflagicon();
            Picasso.get().load(strIconUrl).into(holder.imgHoldFlagIcon);
            holder.imgHoldFlagIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgHoldFlagIcon.setVisibility(View.GONE);
        }

        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads back the position stored by the latest bind of this row.
                int pos= (int)view.getTag();
                String strTypeId=listdata.get(pos).getType_id();
                // Type ids are compared as strings, ignoring case; an id that matches no branch
                // makes the click do nothing.
                if (strTypeId.equalsIgnoreCase("5"))
                {
                    String strSignedBy=listdata.get(pos).getSignedby();
                    String strSignedName=listdata.get(pos).getSigned_name();
                    // A type 5 entry opens only when signedby is not "0" and signed_name is not
                    // empty, e.g. signedby "0" makes the click do nothing.
                    if (!strSignedBy.equalsIgnoreCase("0") && ! strSignedName.equalsIgnoreCase(""))
                    {
                        Intent intent = new Intent(ctx, RxDetailsActivity.class);
                        intent.putExtra("generic_id", listdata.get(pos).getGeneric_id());
                        intent.putExtra("generic_name", listdata.get(pos).getGeneric_name());
                        intent.putExtra("type", listdata.get(pos).getExtension());
                        // "name" carries strTabName, the value passed to the constructor, not the
                        // entry's own name.
                        intent.putExtra("name", strTabName);
                        ctx.startActivity(intent);
                    }

                }
                else if (strTypeId.equalsIgnoreCase("4"))
                {
                    // Types 4 and 7 open the PDF screen with type fixed to "PDF" and the type id
                    // itself, not the tab name, in the "name" extra.
                    Intent intent = new Intent(ctx, ChartHistoryPdfActivity.class);
                    intent.putExtra("generic_id", listdata.get(pos).getGeneric_id());
                    intent.putExtra("generic_name", listdata.get(pos).getGeneric_name());
                    intent.putExtra("type", "PDF");
                    intent.putExtra("name", strTypeId);
                    ctx.startActivity(intent);
                }
                else if (strTypeId.equalsIgnoreCase("7"))
                {
                    // Same extras as type 4, with "7" in "name".
                    Intent intent = new Intent(ctx, ChartHistoryPdfActivity.class);
                    intent.putExtra("generic_id", listdata.get(pos).getGeneric_id());
                    intent.putExtra("generic_name", listdata.get(pos).getGeneric_name());
                    intent.putExtra("type", "PDF");
                    intent.putExtra("name", strTypeId);
                    ctx.startActivity(intent);
                }
                else if (strTypeId.equalsIgnoreCase("9"))
                {
                    // Type 9 opens only for an extension of PDF or IMG in any letter case, passing
                    // the extension through as type; any other extension makes the click do
                    // nothing.
                    if (listdata.get(pos).getExtension().equalsIgnoreCase("PDF") || listdata.get(pos).getExtension().equalsIgnoreCase("IMG")) {
                        Intent intent = new Intent(ctx, ChartHistoryPdfActivity.class);
                        intent.putExtra("generic_id", listdata.get(pos).getGeneric_id());
                        intent.putExtra("generic_name", listdata.get(pos).getGeneric_name());
                        intent.putExtra("type", listdata.get(pos).getExtension());
                        intent.putExtra("name",strTabName );
                        ctx.startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so the caller must notify the adapter
        // after changing the list.
        return listdata.size();
    }

    /**
     * Looks up the row's views once per inflated row, so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llParent;
        public TextView tvChartName,tvChartDescription;
        ImageView imgchartIcon,imgMessageIcon,imgAnnotationIcon,imgNotificationIcon,imgHoldFlagIcon;
        public ViewHolder(View itemView) {
            super(itemView);

            llParent=(LinearLayout)itemView.findViewById(R.id.llParent);
            tvChartName=(TextView)itemView.findViewById(R.id.tvChartName);
            tvChartDescription=(TextView)itemView.findViewById(R.id.tvChartDescription);
            imgchartIcon=(ImageView)itemView.findViewById(R.id.imgchartIcon);
            imgMessageIcon=(ImageView)itemView.findViewById(R.id.imgMessageIcon);
            imgAnnotationIcon=(ImageView)itemView.findViewById(R.id.imgAnnotationIcon);
            imgNotificationIcon=(ImageView)itemView.findViewById(R.id.imgNotificationIcon);
            imgHoldFlagIcon=(ImageView)itemView.findViewById(R.id.imgHoldFlagIcon);
        }
    }
}
