/*
 * Binds purchase records into order rows showing the date, description, price and service period.
 * Each date text is parsed as an ISO-style timestamp and reformatted as a short day/month/year.
 * Pressing Up on the first row hands focus back to the hosting context through AppManageInterface.
 */
package com.garnenor.filmity.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.OrderInnerData;
import com.garnenor.filmity.util.AppManageInterface;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

    Context context;
    ArrayList<OrderInnerData> data;
    FragmentManager fragmentManager;
    AppManageInterface appManageInterface;

    public OrdersAdapter(Context context, FragmentManager fragmentManager, ArrayList<OrderInnerData> data) {
        this.context = context;
        this.data = data;
        this.fragmentManager = fragmentManager;
        // The context must implement AppManageInterface, or this cast throws ClassCastException.
        this.appManageInterface = (AppManageInterface) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A single catch covers parsing and null failures. When one occurs, binding stops there,
        // and fields not yet reached stay empty: every field is cleared first, as views are
        // recycled.
        try {
            holder.orderDate.setText("");
            holder.orderDescription.setText("");
            holder.orderTotal.setText("");
            holder.orderServicePeriod.setText("");

            // Only the first row reacts, and only to Up, by returning focus to the host. Returning
            // false keeps normal key handling, so the event is not consumed.
            holder.orderItem.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        appManageInterface.setFocus();
                    }
                }
                return false;
            });

            String orderDescription = "";
            // Timestamps are parsed as "yyyy-MM-dd'T'HH:mm:ss" and shown as "dd/MM/yy". Neither
            // pattern has month or day names, so the Spanish locale does not change the text. A
            // missing or unreadable modified time leaves the date empty and the rest still binds.
            Date date = data.get(position).getModified() == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("ES")).parse(data.get(position).getModified(), new ParsePosition(0));

            if (date != null) {
                holder.orderDate.setText(new SimpleDateFormat("dd/MM/yy", new Locale("ES")).format(date));
            }

            // The description is built in two steps: the title, then the validity days in
            // parentheses. Example: title "Premium" with validity "30" gives "Premium (30)". A
            // missing title with validity "30" gives " (30)" with a leading space.
            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                orderDescription = data.get(position).getTitle();
                holder.orderDescription.setText(orderDescription);
            }

            if (data.get(position).getValidityDays() != null && !data.get(position).getValidityDays().equals("")) {
                orderDescription += " (" + data.get(position).getValidityDays() + ")";
                holder.orderDescription.setText(orderDescription);
            }

            // The rate string is shown as received, without formatting.
            if (data.get(position).getRate() != null && !data.get(position).getRate().equals("")) {
                holder.orderTotal.setText(data.get(position).getRate());
            }

            // The period is shown only when both the start and end texts are non-empty. Unlike the
            // modified date, these use the throwing parse, so an unreadable value raises
            // ParseException into the outer catch. Since this is the last step, only the period
            // stays empty.
            if (data.get(position).getPackageStartDate() != null && !data.get(position).getPackageStartDate().equals("") && data.get(position).getPackageEndDate() != null && !data.get(position).getPackageEndDate().equals("")) {

                Date startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("ES")).parse(data.get(position).getPackageStartDate());
                Date endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("ES")).parse(data.get(position).getPackageEndDate());

                if (startDate != null && endDate != null) {
                    String period = new SimpleDateFormat("dd/MM/yy", new Locale("ES")).format(startDate) + " - " + new SimpleDateFormat("dd/MM/yy", new Locale("ES")).format(endDate);
                    holder.orderServicePeriod.setText(period);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the default type, so every row shares one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views looked up once per inflated row_order layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout orderItem;
        TextView orderDescription, orderDate, orderTotal, orderServicePeriod;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            orderItem = itemView.findViewById(R.id.order_item);
            orderDescription = itemView.findViewById(R.id.order_description);
            orderDate = itemView.findViewById(R.id.order_date);
            orderTotal = itemView.findViewById(R.id.order_total);
            orderServicePeriod = itemView.findViewById(R.id.order_service_period);
        }

    }

}
