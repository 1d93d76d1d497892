// Stand-in for the suite's date formats: the global date-time format (an empty text for no date).
package com.peldato.resource;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStringFormatter
{
	public static final SimpleDateFormat globalDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
	{
		private static final long serialVersionUID = 1L;

		@Override
		public StringBuffer format(Date date, StringBuffer buffer, FieldPosition pos)
		{
			// Plain SimpleDateFormat throws NullPointerException for a null date; this one returns
			// the buffer unchanged, so format(null) gives "".
			return date == null ? buffer : super.format(date, buffer, pos);
		}
	};
}
