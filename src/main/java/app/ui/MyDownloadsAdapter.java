/*
 * Shows downloaded catalog results in a RecyclerView, and on construction prunes any whose stored
 * end date has passed. The constructor scans the list it is given, schedules a delete job for each
 * expired entry and removes it from that same list, so the caller's list changes too.
 * onBindViewHolder reads season, episode, end date and image URL from each result's JSON extras.
 * It falls back to 0 or null when the extras are absent or a key is missing, and fills the row
 * built by onCreateViewHolder.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.activity.ActionClickListener;
import app.activity.ImageClickListener;
import logging.Logger;
import app.offline.CatalogResult;
import app.util.AppUtils;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.tve.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class MyDownloadsAdapter extends RecyclerView.Adapter<EpisodeViewHolder2> {
   public List<CatalogResult> items;

   public MyDownloadsAdapter(List<CatalogResult> items) {
      this.items = items;
      // Expired entries are collected first and removed after the loop, because removing from the
      // list while its iterator is in use would typically throw ConcurrentModificationException.
      List<CatalogResult> expired = new ArrayList<>();
      Iterator<CatalogResult> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         CatalogResult result = iterator.next();
         try {
            JSONObject extras = result.getExtras();
            String endDate;
            if (extras != null) {
               endDate = extras.getString("offlineExtraEndDate");
            } else {
               endDate = null;
            }

            // A missing or empty end date means no expiry. A date counts as expired only when
            // getRemainingDays is negative, so an item with 0 days left is kept.
            boolean noEndDate = endDate == null || endDate.length() == 0;
            if (!noEndDate && MWContentItem.CREATOR.getRemainingDays(endDate) < 0) {
               expired.add(result);
            }
         } catch (Exception e) {
         }
      }

      if (expired.size() > 0) {
         // With 3 expired entries this logs Deleting 3 downloads past their availability date.
         Logger.info(new StringBuilder().append("Deleting ").append(expired.size()).append(" downloads past their availability date").toString());
         for (CatalogResult unavailable : expired) {
            String contentId = unavailable.contentId;
            Intrinsics.checkNotNullExpressionValue(contentId, "unavailable.contentId");
            AppUtils.scheduleDeleteDownloadJob(contentId);
            this.items.remove(unavailable);
         }
      } else {
         Logger.info("No downloaded items are past their availability date");
      }
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(EpisodeViewHolder2 holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      CatalogResult info = this.items.get(position);
      Intrinsics.checkNotNullParameter(info, "info");
      // The holder stores the result and its season and episode numbers; the metadata text below
      // reads those numbers back from the holder.
      holder.episode = info;
      holder.title.setText(info.name);
      holder.title.setOnClickListener(new ActionClickListener(holder, 3));
      JSONObject extras = info.getExtras();
      int seasonNumber;
      if (extras != null) {
         // getInt throws when the key is missing or not numeric, and the row then shows season 0.
         try {
            seasonNumber = extras.getInt("offlineExtraSeasonNumber");
         } catch (Exception e) {
            seasonNumber = 0;
         }
      } else {
         seasonNumber = 0;
      }

      holder.seasonNumber = seasonNumber;
      int episodeNumber;
      if (extras != null) {
         try {
            episodeNumber = extras.getInt("offlineExtraEpisodeNumber");
         } catch (Exception e) {
            episodeNumber = 0;
         }
      } else {
         episodeNumber = 0;
      }

      holder.episodeNumber = episodeNumber;
      String imageUrl = null;
      String endDate;
      if (extras != null) {
         try {
            endDate = extras.getString("offlineExtraEndDate");
         } catch (Exception e) {
            endDate = null;
         }
      } else {
         endDate = null;
      }

      if (extras != null) {
         try {
            imageUrl = extras.getString("offlineExtraImageURL");
         } catch (Exception e) {
         }
      }

      // bytes to GiB
      float sizeGb = info.sizeBytes / 1.0737418E09F;
      // For 1,610,612,736 bytes the size is 1.5, which is formatted together with the season and
      // episode by the my_downloads_item_metadata string.
      holder.metadata.setText(holder.itemView.getResources().getString(R.string.my_downloads_item_metadata, holder.seasonNumber, holder.episodeNumber, sizeGb));
      if (imageUrl != null && imageUrl.length() != 0) {
         app.util2.AppUtils.loadImage(holder.image, imageUrl);
      } else {
         // Holders are recycled, so clearing is needed; without it, a row with no URL could keep
         // the previous row's picture.
         Glide.with(holder.image.getContext()).clear(holder.image);
      }

      holder.image.setOnClickListener(new ImageClickListener(holder, 3));
      // The availability text is set when an end date is present and cleared otherwise.
      if (endDate != null && endDate.length() != 0) {
         holder.availability.setText(holder.itemView.getResources().getString(R.string.availability_days, MWContentItem.CREATOR.getRemainingDays(endDate)));
      } else {
         holder.availability.setText("");
      }

      // The download view is pointed at this row's content id on every bind, so a recycled row
      // follows its new item.
      holder.downloadView.setVideoId(info.contentId);
   }

   @Override
   public EpisodeViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because the RecyclerView attaches the row itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_downloads_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      return new EpisodeViewHolder2(view);
   }
}
