package com.altevio.cosmos;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Util {

    /** Encodes the string's bytes with a variable-length bit code
     *  and returns the packed result.
     */
    public static byte[] encrypt(String s) {
        byte[] sourceBytes = s.getBytes();
        int sourceIndex = 0;
        int bitPosition = 7;
        int bitsToEncode;
        int codeForBits;
        byte workingByte = 0;	
        List encodedPasswordBytes;
        encodedPasswordBytes = new LinkedList();
        for (; sourceIndex < sourceBytes.length; sourceIndex++) {
            
            // Determine the code and its length
            bitsToEncode = codeTable[sourceBytes[sourceIndex]&255][1];
            codeForBits = (codeTable[sourceBytes[sourceIndex]&255][0]) << (16 - bitsToEncode);
                    
            while (bitsToEncode != 0) {
                // Output byte if full
                if (bitPosition == 8) {
                    encodedPasswordBytes.add(new Byte(workingByte));
                    workingByte = 0;
                    bitPosition = 0;
                }	
                workingByte = (byte) (workingByte << 1);  // so the lowest bit is a zero
                if ((codeForBits & 0x8000) != 0) { // Check the top bit of the 16-bit code
                    workingByte |= 1;
                }
                codeForBits <<= 1;  // shift over to examine each bit in turn
                bitPosition++;
                bitsToEncode--;  // one less bit to encode
            }
        }
        
        // Pad the last partial byte with zero bits and output it
        if (bitPosition != 0) {
            while (bitPosition < 8) {
                workingByte = (byte) (workingByte << 1);
                bitPosition++;
            }
            encodedPasswordBytes.add(new Byte(workingByte));
        }
        
        byte[] rtnBytes = new byte[encodedPasswordBytes.size()];
        int rtnIndx = 0;
        for(Iterator itr=encodedPasswordBytes.iterator(); itr.hasNext();){
          rtnBytes[rtnIndx++] = ((Byte) itr.next()).byteValue();
        }
        
        return rtnBytes;
    }

    /* The array encodes all 256 byte values found in strings.
     * For each value, the bits required to encode that value
     * starting from the high-order bit are stored in element 0.
     * The corresponding bit-length is stored in element 1.
     */
    private static int codeTable[][] = {
    	{0,0},				/* 0x00, null */
    	{2069,12},			/* 0x01 */ 
    	{2071,12},			/* 0x02 */ 
    	{2079,12},			/* 0x03 */ 
    	{2081,12},			/* 0x04 */ 
    	{2083,12},			/* 0x05 */
    	{2085,12},			/* 0x06 */
    	{2087,12},			/* 0x07 */
    	{2089,12},			/* 0x08 */
    	{2091,12},			/* 0x09 */
    	{2095,12},			/* 0x0a */
    	{2111,12},			/* 0x0b */
    	{2113,12},			/* 0x0c */
    	{2115,12},			/* 0x0d */
    	{2117,12},			/* 0x0e */
    	{2119,12},			/* 0x0f */
    	{2121,12},			/* 0x10 */
    	{2123,12},			/* 0x11 */
    	{2127,12},			/* 0x12 */
    	{2129,12},			/* 0x13 */
    	{2131,12},			/* 0x14 */
    	{2133,12},			/* 0x15 */
    	{2135,12},			/* 0x16 */
    	{2143,12},			/* 0x17 */
    	{2175,12},			/* 0x18 */
    	{2177,12},			/* 0x19 */
    	{2179,12},			/* 0x1a */
    	{2181,12},			/* 0x1b */
    	{2183,12},			/* 0x1c */
    	{2185,12},			/* 0x1d */
    	{2187,12},			/* 0x1e */
    	{2191,12},			/* 0x1f */
    	{297,9},			/* 0x20, space */
    	{299,9},			/* 0x21 ! */
    	{303,9},			/* 0x22 " */
    	{319,9},			/* 0x23 # */
    	{321,9},			/* 0x24 $ */
    	{323,9},			/* 0x25 % */
    	{325,9},			/* 0x26 & */
    	{327,9},			/* 0x27 ' */
    	{329,9},			/* 0x28 ( */
    	{331,9},			/* 0x29 ) */
    	{335,9},			/* 0x2a * */
    	{337,9},			/* 0x2b + */
    	{339,9},			/* 0x2c , */
    	{341,9},			/* 0x2d - */
    	{343,9},			/* 0x2e . */
    	{351,9},			/* 0x2f / */
    	{129,8},			/* 0x30 0 */
    	{131,8},			/* 0x31 1 */
    	{133,8},			/* 0x32 2 */
    	{135,8},			/* 0x33 3 */
    	{137,8},			/* 0x34 4 */
    	{139,8},			/* 0x35 5 */
    	{143,8},			/* 0x36 6 */
    	{145,8},			/* 0x37 7 */
    	{147,8},			/* 0x38 8 */
    	{149,8},			/* 0x39 9 */
    	{383,9},			/* 0x3a : */
    	{515,10},			/* 0x3b ; */
    	{517,10},			/* 0x3c < */
    	{519,10},			/* 0x3d = */
    	{521,10},			/* 0x3e > */
    	{523,10},			/* 0x3f ? */
    	{527,10},			/* 0x40 @ */
    	{163,8},			/* 0x41 A */
    	{267,9},			/* 0x42 B */
    	{191,8},			/* 0x43 C */
    	{257,9},			/* 0x44 D */
    	{151,8},			/* 0x45 E */
    	{275,9},			/* 0x46 F */
    	{261,9},			/* 0x47 G */
    	{271,9},			/* 0x48 H */
    	{161,8},			/* 0x49 I */
    	{295,9},			/* 0x4a J */
    	{287,9},			/* 0x4b K */
    	{175,8},			/* 0x4c L */
    	{265,9},			/* 0x4d M */
    	{167,8},			/* 0x4e N */
    	{171,8},			/* 0x4f O */
    	{263,9},			/* 0x50 P */
    	{293,9},			/* 0x51 Q */
    	{165,8},			/* 0x52 R */
    	{159,8},			/* 0x53 S */
    	{169,8},			/* 0x54 T */
    	{259,9},			/* 0x55 U */
    	{277,9},			/* 0x56 V */
    	{279,9},			/* 0x57 W */
    	{291,9},			/* 0x58 X */
    	{273,9},			/* 0x59 Y */
    	{289,9},			/* 0x5a Z */
    	{529,10},			/* 0x5b [ */
    	{531,10},			/* 0x5c \ */
    	{533,10},			/* 0x5d ] */
    	{535,10},			/* 0x5e ^ */
    	{543,10},			/* 0x5f _ */
    	{545,10},			/* 0x60 ` */
    	{17,5},				/* 0x61 a */
    	{67,7},				/* 0x62 b */
    	{37,6},				/* 0x63 c */
    	{39,6},				/* 0x64 d */
    	{5,3},				/* 0x65 e */
    	{73,7},				/* 0x66 f */
    	{43,6},				/* 0x67 g */
    	{69,7},				/* 0x68 h */
    	{11,4},				/* 0x69 i */
    	{95,7},				/* 0x6a j */
    	{81,7},				/* 0x6b k */
    	{35,6},				/* 0x6c l */
    	{65,7},				/* 0x6d m */
    	{21,5},				/* 0x6e n */
    	{33,6},				/* 0x6f o */
    	{47,6},				/* 0x70 p */
    	{87,7},				/* 0x71 q */
    	{19,5},				/* 0x72 r */
    	{9,4},				/* 0x73 s */
    	{23,5},				/* 0x74 t */
    	{41,6},				/* 0x75 u */
    	{75,7},				/* 0x76 v */
    	{79,7},				/* 0x77 w */
    	{85,7},				/* 0x78 x */
    	{71,7},				/* 0x79 y */
    	{83,7},				/* 0x7a z */
    	{547,10},			/* 0x7b { */
    	{549,10},			/* 0x7c | */
    	{551,10},			/* 0x7d } */
    	{553,10},			/* 0x7e ~ */
    	{2193,12},			/* 0x7f */
    	{555,10},			/* 0x80 */
    	{559,10},			/* 0x81 */
    	{575,10},			/* 0x82 */
    	{577,10},			/* 0x83 */
    	{579,10},			/* 0x84 */
    	{581,10},			/* 0x85 */
    	{583,10},			/* 0x86 */
    	{585,10},			/* 0x87 */
    	{587,10},			/* 0x88 */
    	{591,10},			/* 0x89 */
    	{593,10},			/* 0x8a */
    	{595,10},			/* 0x8b */
    	{597,10},			/* 0x8c */
    	{599,10},			/* 0x8d */
    	{607,10},			/* 0x8e */
    	{639,10},			/* 0x8f */
    	{641,10},			/* 0x90 */
    	{643,10},			/* 0x91 */
    	{645,10},			/* 0x92 */
    	{647,10},			/* 0x93 */
    	{649,10},			/* 0x94 */
    	{651,10},			/* 0x95 */
    	{655,10},			/* 0x96 */
    	{657,10},			/* 0x97 */
    	{659,10},			/* 0x98 */
    	{661,10},			/* 0x99 */
    	{663,10},			/* 0x9a */
    	{671,10},			/* 0x9b */
    	{673,10},			/* 0x9c */
    	{675,10},			/* 0x9d */
    	{677,10},			/* 0x9e */
    	{679,10},			/* 0x9f */
    	{681,10},			/* 0xa0 */
    	{683,10},			/* 0xa1 */
    	{687,10},			/* 0xa2 cent */
    	{703,10},			/* 0xa3 pound */
    	{767,10},			/* 0xa4 currency */
    	{1029,11},			/* 0xa5 yen */
    	{1031,11},			/* 0xa6 | - broken bar */
    	{1033,11},			/* 0xa7 section symbol */
    	{1035,11},			/* 0xa8 diaeresis */
    	{1039,11},			/* 0xa9 copyright */
    	{1041,11},			/* 0xaa feminine o */
    	{1043,11},			/* 0xab << */
    	{1045,11},			/* 0xac not */
    	{1047,11},			/* 0xad - soft hyphen */
    	{1055,11},			/* 0xae registered symbol */
    	{1057,11},			/* 0xaf macron */
    	{1059,11},			/* 0xb0 degree symbol */
    	{1061,11},			/* 0xb1 plus-minus symbol */
    	{1063,11},			/* 0xb2 superscript 2 */
    	{1065,11},			/* 0xb3 superscript 3 */
    	{1067,11},			/* 0xb4 acute mark */
    	{1071,11},			/* 0xb5 micro */
    	{1087,11},			/* 0xb6 pilcrow - paragraph mark */
    	{1089,11},			/* 0xb7  midline dot */
    	{1091,11},			/* 0xb8  cedilla */
    	{1093,11},			/* 0xb9  superscript 1 */
    	{1095,11},			/* 0xba  masculine o */
    	{1097,11},			/* 0xbb  >> */
    	{1099,11},			/* 0xbc  1/4 */
    	{1103,11},			/* 0xbd  1/2 */
    	{1105,11},			/* 0xbe  3/4 */
    	{1107,11},			/* 0xbf  ?  inverted */
    	{1109,11},			/* 0xc0  A|` */
    	{1111,11},			/* 0xc1  A|' */
    	{1119,11},			/* 0xc2  A|^ */
    	{1151,11},			/* 0xc3  A|~ */
    	{1153,11},			/* 0xc4  A|:  umlaut */
    	{1155,11},			/* 0xc5  A|o  ring above */
    	{1157,11},			/* 0xc6  AE */
    	{1159,11},			/* 0xc7  ,C */
    	{1161,11},			/* 0xc8  E|` */
    	{1163,11},			/* 0xc9  E|' */
    	{1167,11},			/* 0xca  E|^ */
    	{1169,11},			/* 0xcb  E|: */
    	{1171,11},			/* 0xcc  I|` */
    	{1173,11},			/* 0xcd  I|' */
    	{1175,11},			/* 0xce  I|^ */
    	{1183,11},			/* 0xcf  I|: */
    	{1185,11},			/* 0xd0  letter eth */
    	{1187,11},			/* 0xd1  N|~  n with tilde */
    	{1189,11},			/* 0xd2  O|` */
    	{1191,11},			/* 0xd3  O|' */
    	{1193,11},			/* 0xd4  O|^ */
    	{1195,11},			/* 0xd5  O|~ */
    	{1199,11},			/* 0xd6  O|:  diaeresis */
    	{1215,11},			/* 0xd7  multiplication */
    	{1279,11},			/* 0xd8  O|slash */
    	{1281,11},			/* 0xd9  U|` */
    	{1283,11},			/* 0xda  U|' */
    	{1285,11},			/* 0xdb  U|^ */
    	{1287,11},			/* 0xdc  U|: */
    	{1289,11},			/* 0xdd  Y|' */
    	{1291,11},			/* 0xde  Thorn */
    	{1295,11},			/* 0xdf  small German sharp s */
    	{1297,11},			/* 0xe0  a|` */
    	{1299,11},			/* 0xe1  a|' */
    	{1301,11},			/* 0xe2  a|^ */
    	{1303,11},			/* 0xe3  a|~ */
    	{1311,11},			/* 0xe4  a|: */
    	{1313,11},			/* 0xe5  a|o  ring above */
    	{1315,11},			/* 0xe6  ae */
    	{1317,11},			/* 0xe7  ,c */
    	{1319,11},			/* 0xe8  e|` */
    	{1321,11},			/* 0xe9  e|' */
    	{1323,11},			/* 0xea  e|^ */
    	{1327,11},			/* 0xeb  e|: */
    	{1343,11},			/* 0xec  i|` */
    	{1345,11},			/* 0xed  i|' */
    	{1347,11},			/* 0xee  i|^ */
    	{1349,11},			/* 0xef  i|: */
    	{1351,11},			/* 0xf0  small eth */
    	{1353,11},			/* 0xf1  n|~ */
    	{1355,11},			/* 0xf2  o|` */
    	{1359,11},			/* 0xf3  o|' */
    	{1361,11},			/* 0xf4  o|^ */
    	{1363,11},			/* 0xf5  o|~ */
    	{1365,11},			/* 0xf6  o|: */
    	{1367,11},			/* 0xf7  division */
    	{1375,11},			/* 0xf8  o|slash */
    	{1407,11},			/* 0xf9  u|` */
    	{1535,11},			/* 0xfa  u|' */
    	{2057,12},			/* 0xfb  u|^ */
    	{2059,12},			/* 0xfc  u|: */
    	{2063,12},			/* 0xfd  y|acute */
    	{2065,12},			/* 0xfe  thorn */
    	{2067,12}			/* 0xff  y|: */
    };
}
