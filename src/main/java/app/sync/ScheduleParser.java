package app.sync;

import android.util.Pair;

import analytics.FailureKind;

import app.network.ApiClient;
import app.util2.AppUtils;

import tracking.AnalyticsTracker;

import events.EventBatch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//This class retrieves metadata for an ESS station and is implemented as an AnalyticsTracker.
//The onResponse callback receives data from the ESS API, which is parsed into a set of ScheduleItem objects that
//a consumer can then use to determine if a station is in a gap.
public final class ScheduleParser implements AnalyticsTracker {
  //Fields for storing parse output
  public Pair<FailureKind,String> error;
  public ScheduleItem[] items;
  public String serviceId;

  //Reference to parent ApiClient, which delivers its results to this parser.
  public ApiClient parent;

  public ScheduleParser(ApiClient p) {
    this.parent = p;
    // Registers this parser to receive the client's callbacks.
    this.parent.listener = this;
  }

  //Simple method for convering ESS datetimes (ISO 8601) to epoch time.
  public long parseTimestamp(String s) throws ParseException {
    Calendar c = Calendar.getInstance();
    //Replace the UTC designator with a numeric offset for the Z pattern.
    s = s.replace("Z", "+0000");
    // The Z pattern needs a numeric offset, and milliseconds are required. A timestamp without
    // fractional seconds throws ParseException, which skips the item.
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.UK);

    c.setTime(fmt.parse(s));
    return c.getTimeInMillis();
  }
  //No-op
  @Override
  public void onEvents(String name, EventBatch data) {

  }
  //Stores errors for consumption later.
  @Override
  public void onError(String msg) {
    // Only "timeout" maps to TIMEOUT; any other message is kept as the status code text.
    if(msg.equals("timeout"))
      this.error = new Pair<FailureKind, String>(FailureKind.TIMEOUT, "0");
    else
     this.error = new Pair<FailureKind, String>(FailureKind.STATUS_CODE, msg);
  }
  //Parse the response
  @Override
  public void onResponse(String s) {
    try {
      // On a top-level failure, fields already assigned in this call keep their values, and error
      // is set.
      JSONObject obj = new JSONObject(s);
      JSONObject service = obj.getJSONObject("service");
      serviceId = service.getString("id");
      JSONArray itms = obj.getJSONArray("items");
      // Slots of skipped items stay null, so readers must skip nulls.
      items = new ScheduleItem[itms.length()];
      for(int i = 0; i < items.length; ++i) {
        ScheduleItem item = new ScheduleItem();
        try {
          JSONObject o = itms.getJSONObject(i);
          // These objects are required; a missing one throws and skips the item.
          JSONObject publishedTime = o.getJSONObject("published_time");
          JSONObject episode = o.getJSONObject("episode");
          JSONObject version = o.getJSONObject("version");

          JSONObject brand = o.getJSONObject("brand");
          JSONObject masterbrand = null;
          if(o.has("masterbrand") && !o.isNull("masterbrand"))
            masterbrand = o.getJSONObject("masterbrand");
          item.startTime = parseTimestamp(publishedTime.getString("start"));
          item.endTime = parseTimestamp(publishedTime.getString("end"));
          item.episodeId = episode.getString("id");
          item.title = episode.getString("title");
          // Read only to require the field; an item without an id is skipped.
          o.getString("id");
          item.versionId = version.getString("id");
          if (masterbrand != null) {
            if(masterbrand.has("id") && !masterbrand.isNull("id"))
              item.masterbrandId = masterbrand.getString("id");
          }
          if(brand.length() != 0) {
            // A non-empty brand must have a title or the item is skipped.
            brand.getString("title");
          }
          //Success, store the item in the array.
          items[i] = item;
        } catch(JSONException e) {
          //Failure at the item level. Skip this item,
          //and keep trying.
          AppUtils.logAtLevel(3, "Failed to parse data from ESS");
        } catch(ParseException e) {
          //Failure at the item level. Skip this item,
          //and keep trying.
          AppUtils.logAtLevel(3, "Failed to parse data from ESS");
        }
      }
    } catch(JSONException e) {
      //Failure at the top level.
      //Set the error field.
      error = new Pair<FailureKind, String>(FailureKind.JSON, "0");
      AppUtils.logAtLevel(3, "Failed to parse data from ESS");
    } catch(NullPointerException e) {
      //Failure at the top level.
      //Set the error field.
      error = new Pair<FailureKind, String>(FailureKind.JSON, "0");
      AppUtils.logAtLevel(3, "Failed to parse data from ESS");
    }
  }
}
