/*
 * Converts between decimal numbers and packed BCD, two digits per byte with the leading digit in
 * the high nibble; AlarmUtils reads its time bytes through BCDtoString.
 */
package com.lanrarex.breakingbadhabits;

public class BCDUtils
{    
	
	/**
	 * Digits are packed from the least significant end, then the bytes are reversed: 1234 gives
	 * {0x12, 0x34}, 123 gives {0x01, 0x23}, and 0 gives one zero byte.
	 */
	public static byte[] DecToBCDArray(long num) {
		
		int digits = 0;
		
		long temp = num;
		while (temp != 0) {
			digits++;
			temp /= 10;
		}
		
		int byteLen = digits % 2 == 0 ? digits / 2 : (digits + 1) / 2;
		boolean isOdd = digits % 2 != 0;
		
		byte bcd[] = new byte[byteLen];
		
		for (int i = 0;i < digits;i++) {
			byte tmp = (byte)(num % 10);
			
			if (i == digits - 1 && isOdd)
				bcd[i / 2] = tmp;
			else if (i % 2 == 0)
				bcd[i / 2] = tmp;
			else {
				byte highNibble = (byte) (tmp << 4);
				bcd[i / 2] |= highNibble; 
			}
			
			num /= 10;
		}
		
		for (int i = 0;i < byteLen / 2; i++) {
			byte tmp = bcd[i];
			bcd[i] = bcd[byteLen - i - 1];
			bcd[byteLen - i - 1]  = tmp;
		}
		if (bcd.length == 0)
			bcd = new byte[1];
		return bcd;
		
	}      
	
	public static String BCDtoString(byte bcd) {
		StringBuffer s = new StringBuffer();
		byte high = 0;  	            
		byte low = 0;                	
		high = (byte) (bcd & 0xf0); 
		high >>>= (byte) 4;	         
		// The byte is sign-extended before the shift, so 0x95 becomes 0xF9; this mask restores 9.
		high = (byte) (high & 0x0f);
		low = (byte) (bcd & 0x0f);	
		s.append(high);              
		s.append(low);
		return s.toString();
	}

	public static String BCDtoString(byte args[]) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < args.length; i++){
			s.append(BCDtoString(args[i]));

		}
		return s.toString();
	}
}
