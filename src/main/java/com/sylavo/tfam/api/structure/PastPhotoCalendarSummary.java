/*
 * Carries what is needed before ordering past photo calendars: item dates from
 * photo_calendar_list, print addresses, page URLs for terms, help and the sctl page, a header
 * text, an enable flag and a DisableMessage with a title and description. All fields are final and
 * are set once, by the constructor or from the JSON keys named in the annotations.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.TimersBoolean;

import java.util.List;

public class PastPhotoCalendarSummary {

  @Json(name = "address_list")
  private final List<PrintAddress> addressList;
  /**
   * This field has no Json name, so its JSON key is the field name, enable.
   */
  @TimersBoolean
  private final boolean enable;
  @Json(name = "message")
  private final PastPhotoCalendarSummary.DisableMessage disableMessage;
  @Json(name = "header_text")
  private final String headerText;
  @Json(name = "help_page_url")
  private final String helpPageUrl;
  /**
   * sctlPageUrl is read from the tokusho_page_url key.
   */
  @Json(name = "tokusho_page_url")
  private final String sctlPageUrl;
  @Json(name = "photo_calendar_list")
  private final List<String> itemDateList;
  @Json(name = "term_page_url")
  private final String termPageUrl;

  public PastPhotoCalendarSummary(List<String> itemDateList,
      List<PrintAddress> addressList, String termPageUrl,
      String sctlPageUrl, String helpPageUrl, String headerText,
      boolean enable, PastPhotoCalendarSummary.DisableMessage disableMessage) {
    this.itemDateList = itemDateList;
    this.addressList = addressList;
    this.termPageUrl = termPageUrl;
    this.sctlPageUrl = sctlPageUrl;
    this.helpPageUrl = helpPageUrl;
    this.headerText = headerText;
    this.enable = enable;
    this.disableMessage = disableMessage;
  }

  /**
   * Named without an is prefix; it returns the stored flag as is.
   */
  public boolean enable() {
    return enable;
  }

  public List<PrintAddress> getAddressList() {
    return addressList;
  }

  public DisableMessage getDisableMessage() {
    return disableMessage;
  }

  public String getHeaderText() {
    return headerText;
  }

  public String getHelpPageUrl() {
    return helpPageUrl;
  }

  public List<String> getItemDateList() {
    return itemDateList;
  }

  public String getSctlPageUrl() {
    return sctlPageUrl;
  }

  public String getTermPageUrl() {
    return termPageUrl;
  }

  public static class DisableMessage {

    @Json(name = "description")
    private final String description;
    @Json(name = "title")
    private final String title;

    public DisableMessage(String title, String description) {
      this.title = title;
      this.description = description;
    }

    public String getDescription() {
      return description;
    }

    public String getTitle() {
      return title;
    }
  }
}
