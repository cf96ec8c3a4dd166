package hk.gov.briravio.smartplay.mobile.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract

import io.flutter.plugin.common.MethodChannel

import java.util.TimeZone

/**
 * eventDic holds "title", "description", "location", and "startTime" and "endTime" in epoch
 * milliseconds, all as strings.
 */
class CalenderUtils {

    /**
     * Adds the event to the first calendar the provider lists; replies true when the provider gave
     * the new event's URI, false when there is no calendar or the insert failed.
     */
    fun addCalender(eventDic: MutableMap<String, String>, context: Context, result: MethodChannel.Result) {
        val added = try {
            val calendarId = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID), null, null, null
            )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null }

            if (calendarId == null) {
                false
            } else {
                val values = ContentValues()
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
                values.put(CalendarContract.Events.TITLE, eventDic["title"])
                values.put(CalendarContract.Events.DESCRIPTION, eventDic["description"])
                values.put(CalendarContract.Events.EVENT_LOCATION, eventDic["location"])
                values.put(CalendarContract.Events.DTSTART, eventDic["startTime"]?.toLong())
                values.put(CalendarContract.Events.DTEND, eventDic["endTime"]?.toLong())
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) != null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        result.success(added)
    }

    /**
     * Replies true when the calendar holds an event with eventDic's title and start time.
     */
    fun getUserCalendarEvents(context: Context, eventDic: MutableMap<String, String>, result: MethodChannel.Result) {
        val found = try {
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events._ID),
                "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
                arrayOf(eventDic["title"] ?: "", eventDic["startTime"] ?: ""),
                null
            )?.use { cursor -> cursor.count > 0 } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        result.success(found)
    }
}
