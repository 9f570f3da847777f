package EvriLor;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * A date, a time or a date-time read from text, written again in a given pattern.
 */
public class DateFormatter {
	/**
	 * A date, a time or both, separated by T or a space, then an optional offset (Z, +01:00,
	 * +0100) and an optional [zone].
	 */
	private static final DateTimeFormatter READER = new DateTimeFormatterBuilder()
			.optionalStart().append(DateTimeFormatter.ISO_LOCAL_DATE).optionalEnd()
			.optionalStart().optionalStart().appendLiteral('T').optionalEnd().optionalStart().appendLiteral(' ').optionalEnd()
			.append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
			.optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
			.optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
			.optionalStart().appendLiteral('[').appendZoneRegionId().appendLiteral(']').optionalEnd()
			.toFormatter();

	private final ZonedDateTime value;

	private DateFormatter(ZonedDateTime value) {
		this.value = value;
	}

	/**
	 * Reads yyyy-MM-dd, HH:mm:ss[.fff], yyyy-MM-dd HH:mm:ss[.fff] (the java.sql forms) and ISO
	 * date-times. A missing date is 1970-01-01, a missing time midnight, a missing zone UTC.
	 */
	public static DateFormatter parse(String text) throws ProcessingException {
		try {
			TemporalAccessor parsed = READER.parse(ConfigUtils.asString(text).trim());
			LocalDate date = parsed.query(TemporalQueries.localDate());
			LocalTime time = parsed.query(TemporalQueries.localTime());
			ZoneId zone = parsed.query(TemporalQueries.zone());
			if (date == null && time == null) {
				throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "Cannot read a date or time from: {0}.", text);
			}
			return new DateFormatter(ZonedDateTime.of(date == null ? LocalDate.EPOCH : date, time == null ? LocalTime.MIDNIGHT : time, zone == null ? ZoneOffset.UTC : zone));
		} catch (DateTimeParseException e) {
			throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "Cannot read a date or time from: {0}.", text);
		}
	}

	/**
	 * The value in a pattern such as "yyyy-MM-dd", "HH:mm:ss" or "yyyy-MM-dd'T'HH:mm:ssZ" (Z gives
	 * the offset as +0000).
	 */
	public String format(String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(value);
	}
}
