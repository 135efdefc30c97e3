/*
 * Converts PrintV4 to and from a JSON object with Moshi, mapping sixteen snake_case keys onto the
 * model's properties. When reading, each key is matched by index against a fixed options table,
 * and its value goes to a delegate adapter resolved from the Moshi instance at construction.
 * Results are held in nullable locals until the object closes, and then PrintV4 is built, failing
 * if any key never appeared. When writing, all sixteen keys are emitted in the same order through
 * the same delegates. The Boolean and String delegates are each shared by several keys.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PrintV4JsonAdapter(moshi: Moshi) : JsonAdapter<PrintV4>() {

  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson rely on this exact order, and inserting or moving a name shifts every later branch.
   * The strings are matched and written exactly as spelled, including package_print_addressess.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("addresses",
      "package_print_addressess", "packages", "package_items", "items", "print_items",
      "payment_info", "additional_informations", "is_first", "is_processing", "global_price_info",
      "is_yearly_contract", "is_available_yearly_contract", "calendar_text_3", "calendar_text_4",
      "refill")

  /**
   * Each delegate is looked up once per adapter instance with no qualifier annotations, and the
   * last argument is the property name Moshi reports in its error messages.
   */
  private val listOfPrintAddressAdapter: JsonAdapter<List<PrintAddress>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PrintAddress::class.java),
      emptySet(), "addresses")

  private val listOfPackagePrintAddressAdapter:
      JsonAdapter<List<PackagePrintAddress>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PackagePrintAddress::class.java), emptySet(), "packagePrintAddresses")

  private val listOfPackageAdapter: JsonAdapter<List<Package>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Package::class.java), emptySet(),
      "packages")

  private val listOfPackageItemAdapter: JsonAdapter<List<PackageItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackageItem::class.java),
      emptySet(), "packageItems")

  private val listOfItemAdapter: JsonAdapter<List<Item>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java), emptySet(),
      "items")

  private val printItemsAdapter: JsonAdapter<PrintItems> = moshi.adapter(PrintItems::class.java,
      emptySet(), "printItems")

  private val paymentInfoAdapter: JsonAdapter<PaymentInfo> = moshi.adapter(PaymentInfo::class.java,
      emptySet(), "paymentInfo")

  private val additionalInformationsAdapter: JsonAdapter<AdditionalInformations> =
      moshi.adapter(AdditionalInformations::class.java, emptySet(), "additionalInformations")

  /**
   * This one Boolean delegate reads and writes all four flag keys (is_first, is_processing,
   * is_yearly_contract, is_available_yearly_contract), even though it is requested under the name
   * isFirst.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFirst")

  private val globalPriceInfoAdapter: JsonAdapter<GlobalPriceInfo> =
      moshi.adapter(GlobalPriceInfo::class.java, emptySet(), "priceInfo")

  /**
   * Shared by calendar_text_3 and calendar_text_4.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "calendarText3")

  private val refillAdapter: JsonAdapter<Refill> = moshi.adapter(Refill::class.java, emptySet(),
      "refill")

  /**
   * Yields GeneratedJsonAdapter(PrintV4); 29 is the exact length of that string (21 + 7 + 1), so
   * the builder never grows.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("PrintV4").append(')') }

  /**
   * Expects the reader to be at the start of an object. Every property is required and non-null. A
   * key given an explicit JSON null throws at once through unexpectedNull, while a key that never
   * appears throws through missingProperty after the object is closed. A repeated key is accepted,
   * and the last value wins, because each branch simply overwrites its local.
   */
  override fun fromJson(reader: JsonReader): PrintV4? {
    reader.beginObject()
    // A null local means the key has not been seen yet, since no branch can store null; each one
    // throws instead.
    var addresses: List<PrintAddress>? = null
    var packagePrintAddresses: List<PackagePrintAddress>? = null
    var packages: List<Package>? = null
    var packageItems: List<PackageItem>? = null
    var items: List<Item>? = null
    var printItems: PrintItems? = null
    var paymentInfo: PaymentInfo? = null
    var additionalInformations: AdditionalInformations? = null
    var isFirst: Boolean? = null
    var isProcessing: Boolean? = null
    var priceInfo: GlobalPriceInfo? = null
    var isYearlyContract: Boolean? = null
    var isAvailableYearlyContract: Boolean? = null
    var calendarText3: String? = null
    var calendarText4: String? = null
    var refill: Refill? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"addresses": null} reaches this branch and fails naming both addresses
        // names, whereas an object that leaves the key out gets past the loop and fails in the
        // constructor call below.
        0 -> addresses = listOfPrintAddressAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("addresses", "addresses", reader)
        1 -> packagePrintAddresses = listOfPackagePrintAddressAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("packagePrintAddresses", "package_print_addressess", reader)
        2 -> packages = listOfPackageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("packages", "packages", reader)
        3 -> packageItems = listOfPackageItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("packageItems", "package_items", reader)
        4 -> items = listOfItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("items", "items", reader)
        5 -> printItems = printItemsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("printItems", "print_items", reader)
        6 -> paymentInfo = paymentInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentInfo", "payment_info", reader)
        7 -> additionalInformations = additionalInformationsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("additionalInformations", "additional_informations", reader)
        8 -> isFirst = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFirst",
            "is_first", reader)
        9 -> isProcessing = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isProcessing", "is_processing", reader)
        // The JSON key global_price_info fills the property priceInfo; the names differ only here
        // and in the other snake_case keys.
        10 -> priceInfo = globalPriceInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("priceInfo", "global_price_info", reader)
        11 -> isYearlyContract = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isYearlyContract", "is_yearly_contract", reader)
        12 -> isAvailableYearlyContract = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isAvailableYearlyContract", "is_available_yearly_contract",
            reader)
        13 -> calendarText3 = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("calendarText3", "calendar_text_3", reader)
        14 -> calendarText4 = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("calendarText4", "calendar_text_4", reader)
        15 -> refill = refillAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refill",
            "refill", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so skipName must run first. skipValue
          // then consumes the whole value, nested arrays or objects included, so the next hasNext
          // sees the following name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the caller's reader is positioned just after this object
    // before any missing-property check runs.
    reader.endObject()
    // Arguments are checked in this order, so when several keys are absent the first one listed
    // here is the one reported.
    return PrintV4(
        addresses = addresses ?: throw Util.missingProperty("addresses", "addresses", reader),
        packagePrintAddresses = packagePrintAddresses ?: throw Util.missingProperty("packagePrintAddresses",
            "package_print_addressess", reader),
        packages = packages ?: throw Util.missingProperty("packages", "packages", reader),
        packageItems = packageItems ?: throw Util.missingProperty("packageItems", "package_items",
            reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
        printItems = printItems ?: throw Util.missingProperty("printItems", "print_items", reader),
        paymentInfo = paymentInfo ?: throw Util.missingProperty("paymentInfo", "payment_info",
            reader),
        additionalInformations = additionalInformations ?: throw
            Util.missingProperty("additionalInformations", "additional_informations", reader),
        isFirst = isFirst ?: throw Util.missingProperty("isFirst", "is_first", reader),
        isProcessing = isProcessing ?: throw Util.missingProperty("isProcessing", "is_processing",
            reader),
        priceInfo = priceInfo ?: throw Util.missingProperty("priceInfo", "global_price_info",
            reader),
        isYearlyContract = isYearlyContract ?: throw Util.missingProperty("isYearlyContract",
            "is_yearly_contract", reader),
        isAvailableYearlyContract = isAvailableYearlyContract ?: throw
            Util.missingProperty("isAvailableYearlyContract", "is_available_yearly_contract",
            reader),
        calendarText3 = calendarText3 ?: throw Util.missingProperty("calendarText3", "calendar_text_3",
            reader),
        calendarText4 = calendarText4 ?: throw Util.missingProperty("calendarText4", "calendar_text_4",
            reader),
        refill = refill ?: throw Util.missingProperty("refill", "refill", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; callers that need nulls wrap the adapter
   * with nullSafe(). A non-null value is written as an object with all sixteen keys, each present
   * even if its delegate writes an empty list.
   */
  override fun toJson(writer: JsonWriter, value_: PrintV4?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The names written match the options table, so output keys line up with what fromJson expects
    // to read.
    writer.name("addresses")
    listOfPrintAddressAdapter.toJson(writer, value_.addresses)
    writer.name("package_print_addressess")
    listOfPackagePrintAddressAdapter.toJson(writer, value_.packagePrintAddresses)
    writer.name("packages")
    listOfPackageAdapter.toJson(writer, value_.packages)
    writer.name("package_items")
    listOfPackageItemAdapter.toJson(writer, value_.packageItems)
    writer.name("items")
    listOfItemAdapter.toJson(writer, value_.items)
    writer.name("print_items")
    printItemsAdapter.toJson(writer, value_.printItems)
    writer.name("payment_info")
    paymentInfoAdapter.toJson(writer, value_.paymentInfo)
    writer.name("additional_informations")
    additionalInformationsAdapter.toJson(writer, value_.additionalInformations)
    writer.name("is_first")
    booleanAdapter.toJson(writer, value_.isFirst)
    writer.name("is_processing")
    booleanAdapter.toJson(writer, value_.isProcessing)
    writer.name("global_price_info")
    globalPriceInfoAdapter.toJson(writer, value_.priceInfo)
    writer.name("is_yearly_contract")
    booleanAdapter.toJson(writer, value_.isYearlyContract)
    writer.name("is_available_yearly_contract")
    booleanAdapter.toJson(writer, value_.isAvailableYearlyContract)
    writer.name("calendar_text_3")
    stringAdapter.toJson(writer, value_.calendarText3)
    writer.name("calendar_text_4")
    stringAdapter.toJson(writer, value_.calendarText4)
    writer.name("refill")
    refillAdapter.toJson(writer, value_.refill)
    // Closing the object here is required before the writer can accept a sibling value or finish
    // the document.
    writer.endObject()
  }
}
