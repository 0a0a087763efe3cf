/*
 * Turns Base64 text into a string by reading its bytes as a bit stream of variable-length codes
 * and mapping each code to one output byte. decrypt(String) Base64-decodes the input, strips
 * interleaved zero bytes with removeZeros and checks the header byte. It then passes the bytes to
 * decrypt(byte[]), which uses findEOS to find where the stream ends and getBit to read it one bit
 * at a time. Each finished code is looked up in the static ct table. Malformed Base64, a wrong
 * header or an unknown code gives null instead of a string.
 */
package com.altevio.cosmos.util;

import com.altevio.util.Base64;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class V9Encoder
{
  /**
   * Decodes a V9 encoded string and returns it.
   *
   * @param s the encoded string to decode
   * @return the decoded string, or null if the input is not valid
   */
  public static String decrypt(String s)
  {
    byte[] source = null;
    try
    {
      // ISO-8859-1 maps each char up to U+00FF to one byte, so Base64 characters pass through
      // unchanged; a null s throws NullPointerException here, and that is not caught.
      source = Base64.decode(s.getBytes(Charset.forName("ISO-8859-1")));
      if (null == source)
      {
        return null;
      }
      source = removeZeros(source);
    }
    catch (IllegalArgumentException e)
    {
      return null;
    }

    // The first decoded byte must be exactly 1. Since it is 0x01, its lowest bit (bit index 7) is
    // set, and that is where decrypt(byte[]) starts reading.
    if (source == null || source.length < 1 || source[0] != 1)
    {
      return null;
    }

    // A lone header byte means an empty payload, so no bit stream is read.
    if (source.length == 1)
    {
      return "";
    }

    return decrypt(source);
  }

  /**
   * For the V9 encoding.
   * Attempts to remove the interleaved zero bytes from the encoded characters.
   *
   * @param source the encoded bytes
   * @return the bytes without the interleaved zeros, or the input unchanged
   */
  static byte[] removeZeros(byte[] source)
  {
    int len = source.length;
    // An odd length can't consist of two-byte pairs, so the data is left as it is.
    if (len % 2 == 1)
    {
      return source;
    }

    // These record whether zero bytes were seen at odd or at even indexes before the scan stops.
    boolean odds = false;
    boolean evens = false;
    for(int i=0 ; i<source.length ; i++)
    {
      // Scanning stops at the first zero pair that starts on an even index, so trailing zeros
      // don't count for both halves. Example: {65,0,66,0,0,0} stops at index 4 with only odds set.
      if (i % 2 == 0 && source[i] == 0 && i < len-1 && source[i+1] == 0)
      {
        break;
      }
      if (source[i] == 0)
      {
        if (i % 2 == 1)
        {
          odds = true;
        }
        else
        {
          evens = true;
        }
      }
    }

    // Zeros in both halves, or in neither, mean the data is not interleaved, so it is returned
    // unchanged.
    if (odds == evens)
    {
      return source;
    }

    byte[] newbytes = new byte[len/2];
    int i=0;
    // Zeros at odd indexes mean the data sits at even indexes, so copying starts at 0; otherwise
    // it starts at 1. Example: {1,0,65,0} becomes {1,65}, and {65,0,66,0,0,0} becomes {65,66,0}.
    for(int bpos=(odds?0:1) ; bpos<len; bpos += 2)
    {
      newbytes[i++] = source[bpos];
    }
    return newbytes;
  }

  /**
   * Decrypts the encrypted bytes.
   *
   * @param bytes the encrypted bytes to decrypt
   * @return the decrypted string, or null if an unknown code is found
   */
  static String decrypt(byte[] bytes)
  {
    // Holds one output byte per decoded code.
    Vector<Byte> decrypted = new Vector<Byte>(bytes.length);
    // Bit indexes count from the most significant bit of byte 0, so index 7 is the lowest bit of
    // the first byte and the bits before it are never read.
    int bitpos = 7;
    // maxbit is one past the last 1 bit, so that final 1 and any zero bits after it are left out
    // of the stream. An all-zero array gives 0 and an empty result.
    int maxbit = findEOS(bytes);

    while(bitpos < maxbit)
    {
      int codebuf = 0;
      while (bitpos < maxbit)
      {
        int bit = getBit(bytes, bitpos++);
        codebuf <<= 1;
        codebuf += bit;
        // A code ends at a 1 bit that is followed by the bits 1 then 0, which begin the next code.
        // The bitpos < maxbit - 1 test keeps both look-ahead reads inside the stream. Example:
        // bits 1,0,1,1,0 build codebuf 1, 2, then 5 and break before the fourth bit.
        if (bitpos < maxbit - 1 && bit == 1 && getBit(bytes, bitpos) == 1 && getBit(bytes, bitpos+1) == 0)
        {
          break;
        }
      }

      // A single unmatched code makes the whole result null; no byte is skipped.
      Integer codeval = ct.get(codebuf);
      if (codeval == null)
      {
        return null;
      }
      // Table values run from 0 to 255, and the narrowing cast turns values above 127 into
      // negative bytes.
      decrypted.add((byte)(int)codeval);
    }

    bytes = new byte[decrypted.size()];
    for(int i=0 ; i<bytes.length ; i++)
    {
      bytes[i] = decrypted.get(i);
    }
    // new String(byte[]) decodes with the platform default charset, so bytes above 127 may give
    // different characters on different systems.
    return new String(bytes);
  }

  /**
   * Utility function for decrypt().
   * Finds the bit position of the end of stream character.
   */
  static int findEOS(byte[] bytes)
  {
    // Scans backwards from the last bit and returns the index of the first set bit found plus one;
    // e.g. {0x01, 0x80} returns 9.
    int bitpos = bytes.length * 8;
    while (bitpos > 0)
    {
      if (getBit(bytes, bitpos-1) == 1)
      {
        return bitpos;
      }
      bitpos--;
    }
    // Reached only when no bit is set, so the result is 0.
    return bitpos;
  }

  /**
   * Utility function for decrypt().
   * Returns the requested bit value, either 1 or 0;
   */
  static int getBit(byte[] bytes, int bitpos)
  {
    // Splits the index into a byte index and a bit within that byte; callers must keep bitpos
    // below bytes.length * 8, or the array read throws.
    int bytepos = bitpos / 8;
    bitpos = bitpos % 8;
    int val = bytes[bytepos] & bits[bitpos];
    return val == 0 ? 0 : 1;
  }

  /**
   * Masks indexed by bit position within a byte, most significant first, so bits are read in
   * big-endian order.
   */
  private static byte[] bits = new byte[] {(byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01 };

  /**
   * Map from incoming bit stream to 8-bit value.
   */
  private static Map<Integer, Integer> ct = new HashMap<Integer, Integer>(256);

  /**
   * Keys are the codebuf values built in decrypt(byte[]) and values are the output byte values; a
   * key missing from here makes decoding return null.
   */
  static
  {
    // Key 0 matches a code whose bits read as all zeros.
    ct.put(0, 0);
    ct.put(2069, 1);
    ct.put(2071, 2);
    ct.put(2079, 3);
    ct.put(2081, 4);
    ct.put(2083, 5);
    ct.put(2085, 6);
    ct.put(2087, 7);
    ct.put(2089, 8);
    ct.put(2091, 9);
    ct.put(2095, 10);
    ct.put(2111, 11);
    ct.put(2113, 12);
    ct.put(2115, 13);
    ct.put(2117, 14);
    ct.put(2119, 15);
    ct.put(2121, 16);
    ct.put(2123, 17);
    ct.put(2127, 18);
    ct.put(2129, 19);
    ct.put(2131, 20);
    ct.put(2133, 21);
    ct.put(2135, 22);
    ct.put(2143, 23);
    ct.put(2175, 24);
    ct.put(2177, 25);
    ct.put(2179, 26);
    ct.put(2181, 27);
    ct.put(2183, 28);
    ct.put(2185, 29);
    ct.put(2187, 30);
    ct.put(2191, 31);
    ct.put(297, 32);
    ct.put(299, 33);
    ct.put(303, 34);
    ct.put(319, 35);
    ct.put(321, 36);
    ct.put(323, 37);
    ct.put(325, 38);
    ct.put(327, 39);
    ct.put(329, 40);
    ct.put(331, 41);
    ct.put(335, 42);
    ct.put(337, 43);
    ct.put(339, 44);
    ct.put(341, 45);
    ct.put(343, 46);
    ct.put(351, 47);
    ct.put(129, 48);
    ct.put(131, 49);
    ct.put(133, 50);
    ct.put(135, 51);
    ct.put(137, 52);
    ct.put(139, 53);
    ct.put(143, 54);
    ct.put(145, 55);
    ct.put(147, 56);
    ct.put(149, 57);
    ct.put(383, 58);
    ct.put(515, 59);
    ct.put(517, 60);
    ct.put(519, 61);
    ct.put(521, 62);
    ct.put(523, 63);
    ct.put(527, 64);
    ct.put(163, 65);
    ct.put(267, 66);
    ct.put(191, 67);
    ct.put(257, 68);
    ct.put(151, 69);
    ct.put(275, 70);
    ct.put(261, 71);
    ct.put(271, 72);
    ct.put(161, 73);
    ct.put(295, 74);
    ct.put(287, 75);
    ct.put(175, 76);
    ct.put(265, 77);
    ct.put(167, 78);
    ct.put(171, 79);
    ct.put(263, 80);
    ct.put(293, 81);
    ct.put(165, 82);
    ct.put(159, 83);
    ct.put(169, 84);
    ct.put(259, 85);
    ct.put(277, 86);
    ct.put(279, 87);
    ct.put(291, 88);
    ct.put(273, 89);
    ct.put(289, 90);
    ct.put(529, 91);
    ct.put(531, 92);
    ct.put(533, 93);
    ct.put(535, 94);
    ct.put(543, 95);
    ct.put(545, 96);
    ct.put(17, 97);
    ct.put(67, 98);
    ct.put(37, 99);
    ct.put(39, 100);
    ct.put(5, 101);
    ct.put(73, 102);
    ct.put(43, 103);
    ct.put(69, 104);
    ct.put(11, 105);
    ct.put(95, 106);
    ct.put(81, 107);
    ct.put(35, 108);
    ct.put(65, 109);
    ct.put(21, 110);
    ct.put(33, 111);
    ct.put(47, 112);
    ct.put(87, 113);
    ct.put(19, 114);
    ct.put(9, 115);
    ct.put(23, 116);
    ct.put(41, 117);
    ct.put(75, 118);
    ct.put(79, 119);
    ct.put(85, 120);
    ct.put(71, 121);
    ct.put(83, 122);
    ct.put(547, 123);
    ct.put(549, 124);
    ct.put(551, 125);
    ct.put(553, 126);
    ct.put(2193, 127);
    ct.put(555, 128);
    ct.put(559, 129);
    ct.put(575, 130);
    ct.put(577, 131);
    ct.put(579, 132);
    ct.put(581, 133);
    ct.put(583, 134);
    ct.put(585, 135);
    ct.put(587, 136);
    ct.put(591, 137);
    ct.put(593, 138);
    ct.put(595, 139);
    ct.put(597, 140);
    ct.put(599, 141);
    ct.put(607, 142);
    ct.put(639, 143);
    ct.put(641, 144);
    ct.put(643, 145);
    ct.put(645, 146);
    ct.put(647, 147);
    ct.put(649, 148);
    ct.put(651, 149);
    ct.put(655, 150);
    ct.put(657, 151);
    ct.put(659, 152);
    ct.put(661, 153);
    ct.put(663, 154);
    ct.put(671, 155);
    ct.put(673, 156);
    ct.put(675, 157);
    ct.put(677, 158);
    ct.put(679, 159);
    ct.put(681, 160);
    ct.put(683, 161);
    ct.put(687, 162);
    ct.put(703, 163);
    ct.put(767, 164);
    ct.put(1029, 165);
    ct.put(1031, 166);
    ct.put(1033, 167);
    ct.put(1035, 168);
    ct.put(1039, 169);
    ct.put(1041, 170);
    ct.put(1043, 171);
    ct.put(1045, 172);
    ct.put(1047, 173);
    ct.put(1055, 174);
    ct.put(1057, 175);
    ct.put(1059, 176);
    ct.put(1061, 177);
    ct.put(1063, 178);
    ct.put(1065, 179);
    ct.put(1067, 180);
    ct.put(1071, 181);
    ct.put(1087, 182);
    ct.put(1089, 183);
    ct.put(1091, 184);
    ct.put(1093, 185);
    ct.put(1095, 186);
    ct.put(1097, 187);
    ct.put(1099, 188);
    ct.put(1103, 189);
    ct.put(1105, 190);
    ct.put(1107, 191);
    ct.put(1109, 192);
    ct.put(1111, 193);
    ct.put(1119, 194);
    ct.put(1151, 195);
    ct.put(1153, 196);
    ct.put(1155, 197);
    ct.put(1157, 198);
    ct.put(1159, 199);
    ct.put(1161, 200);
    ct.put(1163, 201);
    ct.put(1167, 202);
    ct.put(1169, 203);
    ct.put(1171, 204);
    ct.put(1173, 205);
    ct.put(1175, 206);
    ct.put(1183, 207);
    ct.put(1185, 208);
    ct.put(1187, 209);
    ct.put(1189, 210);
    ct.put(1191, 211);
    ct.put(1193, 212);
    ct.put(1195, 213);
    ct.put(1199, 214);
    ct.put(1215, 215);
    ct.put(1279, 216);
    ct.put(1281, 217);
    ct.put(1283, 218);
    ct.put(1285, 219);
    ct.put(1287, 220);
    ct.put(1289, 221);
    ct.put(1291, 222);
    ct.put(1295, 223);
    ct.put(1297, 224);
    ct.put(1299, 225);
    ct.put(1301, 226);
    ct.put(1303, 227);
    ct.put(1311, 228);
    ct.put(1313, 229);
    ct.put(1315, 230);
    ct.put(1317, 231);
    ct.put(1319, 232);
    ct.put(1321, 233);
    ct.put(1323, 234);
    ct.put(1327, 235);
    ct.put(1343, 236);
    ct.put(1345, 237);
    ct.put(1347, 238);
    ct.put(1349, 239);
    ct.put(1351, 240);
    ct.put(1353, 241);
    ct.put(1355, 242);
    ct.put(1359, 243);
    ct.put(1361, 244);
    ct.put(1363, 245);
    ct.put(1365, 246);
    ct.put(1367, 247);
    ct.put(1375, 248);
    ct.put(1407, 249);
    ct.put(1535, 250);
    ct.put(2057, 251);
    ct.put(2059, 252);
    ct.put(2063, 253);
    ct.put(2065, 254);
    ct.put(2067, 255);
  }
}
