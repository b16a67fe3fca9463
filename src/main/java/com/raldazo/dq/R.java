package com.raldazo.dq;

public final class R {

	private R() {
	}

	public static final class attr {

		public static final int attr_0x45 = 0x7f020045;

		public static final int attr_0x46 = 0x7f020046;

		public static final int attr_0x47 = 0x7f020047;

		public static final int attr_0x48 = 0x7f020048;

		public static final int attr_0x49 = 0x7f020049;

		public static final int attr_0x4a = 0x7f02004a;

		public static final int attr_0x4b = 0x7f02004b;

		public static final int attr_0x4c = 0x7f02004c;

		public static final int attr_0x4d = 0x7f02004d;

		public static final int attr_0x6b = 0x7f02006b;

		public static final int attr_0x6c = 0x7f02006c;

		public static final int attr_0x6d = 0x7f02006d;

		public static final int attr_0x6e = 0x7f02006e;

		public static final int attr_0x6f = 0x7f02006f;

		public static final int attr_0x9f = 0x7f02009f;

		public static final int attr_0xb4 = 0x7f0200b4;

		public static final int attr_0xd6 = 0x7f0200d6;

		public static final int attr_0xd7 = 0x7f0200d7;

		public static final int attr_0x136 = 0x7f020136;

		public static final int attr_0x139 = 0x7f020139;

		public static final int attr_0x158 = 0x7f020158;

		public static final int attr_0x159 = 0x7f020159;

        private attr() {
		}
	}

	public static final class color {

		public static final int color_0x26 = 0x7f040026;

		public static final int color_0x27 = 0x7f040027;

		public static final int color_0x28 = 0x7f040028;

		public static final int color_0x29 = 0x7f040029;

		public static final int color_0x2a = 0x7f04002a;

		public static final int color_0x2b = 0x7f04002b;

		public static final int color_0x2c = 0x7f04002c;

		public static final int color_0x2d = 0x7f04002d;

		public static final int color_0x2e = 0x7f04002e;

		public static final int color_0x2f = 0x7f04002f;

		public static final int color_0x30 = 0x7f040030;

		public static final int color_0x31 = 0x7f040031;

		public static final int color_0x32 = 0x7f040032;

		public static final int color_0x67 = 0x7f040067;

        private color() {
		}
	}

	public static final class dimen {

		public static final int dimen_0x1c9 = 0x7f0501c9;

		public static final int dimen_0x1ca = 0x7f0501ca;

		public static final int dimen_0x1cb = 0x7f0501cb;

        private dimen() {
		}
	}

	public static final class drawable {

		public static final int drawable_0x54 = 0x7f060054;

		public static final int drawable_0x55 = 0x7f060055;

		public static final int drawable_0x56 = 0x7f060056;

		public static final int drawable_0x57 = 0x7f060057;

		public static final int drawable_0x58 = 0x7f060058;

		public static final int drawable_0x59 = 0x7f060059;

		public static final int drawable_0x5a = 0x7f06005a;

		public static final int drawable_0x5c = 0x7f06005c;

		public static final int drawable_0x5d = 0x7f06005d;

        private drawable() {
		}
	}

	public static final class id {

		public static final int id_0xa2 = 0x7f0700a2;

		public static final int id_0xa3 = 0x7f0700a3;

		public static final int id_0xa4 = 0x7f0700a4;

		public static final int id_0xa5 = 0x7f0700a5;

		public static final int id_0xa6 = 0x7f0700a6;

		public static final int id_0xa7 = 0x7f0700a7;

		public static final int id_0xbe = 0x7f0700be;

		public static final int id_0xdd = 0x7f0700dd;

		public static final int id_0xdf = 0x7f0700df;

		public static final int id_0xe0 = 0x7f0700e0;

		public static final int id_0xe4 = 0x7f0700e4;

		public static final int id_0xe9 = 0x7f0700e9;

		public static final int id_0xea = 0x7f0700ea;

		public static final int id_0xeb = 0x7f0700eb;

		public static final int id_0xec = 0x7f0700ec;

		public static final int id_0xed = 0x7f0700ed;

		public static final int id_0xf0 = 0x7f0700f0;

		public static final int id_0xf9 = 0x7f0700f9;

		public static final int id_0xfa = 0x7f0700fa;

		public static final int id_0x101 = 0x7f070101;

		public static final int id_0x119 = 0x7f070119;

		public static final int id_0x1f = 0x7f07001f;

		public static final int id_0x3f = 0x7f07003f;

		public static final int id_0x48 = 0x7f070048;

		public static final int id_0x49 = 0x7f070049;

		public static final int id_0x4a = 0x7f07004a;

		public static final int id_0x5b = 0x7f07005b;

		public static final int id_0x5c = 0x7f07005c;

		public static final int id_0x5d = 0x7f07005d;

		public static final int id_0x5e = 0x7f07005e;

		public static final int id_0x5f = 0x7f07005f;

		public static final int id_0x61 = 0x7f070061;

		public static final int id_0x65 = 0x7f070065;

		public static final int id_0x71 = 0x7f070071;

		public static final int id_0x73 = 0x7f070073;

		public static final int id_0x74 = 0x7f070074;

		public static final int id_0x75 = 0x7f070075;

		public static final int id_0x76 = 0x7f070076;

		public static final int id_0x78 = 0x7f070078;

		public static final int id_0x7b = 0x7f07007b;

		public static final int id_0x82 = 0x7f070082;

		public static final int id_0x99 = 0x7f070099;

		public static final int id_0x9b = 0x7f07009b;

		public static final int id_0x9c = 0x7f07009c;

		public static final int id_0x9e = 0x7f07009e;

		public static final int id_0x9f = 0x7f07009f;

		public static final int id_0xa0 = 0x7f0700a0;

        private id() {
		}
	}

	public static final class layout {

		public static final int layout_0x1c = 0x7f09001c;

		public static final int layout_0x1d = 0x7f09001d;

		public static final int layout_0x1e = 0x7f09001e;

		public static final int layout_0x1f = 0x7f09001f;

		public static final int layout_0x20 = 0x7f090020;

		public static final int layout_0x21 = 0x7f090021;

		public static final int layout_0x22 = 0x7f090022;

		public static final int layout_0x28 = 0x7f090028;

		public static final int layout_0x29 = 0x7f090029;

		public static final int layout_0x2a = 0x7f09002a;

		public static final int layout_0x2b = 0x7f09002b;

		public static final int layout_0x2c = 0x7f09002c;

		public static final int layout_0x2d = 0x7f09002d;

		public static final int layout_0x2e = 0x7f09002e;

		public static final int layout_0x2f = 0x7f09002f;

		public static final int layout_0x30 = 0x7f090030;

		public static final int layout_0x31 = 0x7f090031;

		public static final int layout_0x32 = 0x7f090032;

		public static final int layout_0x52 = 0x7f090052;

        private layout() {
		}
	}

	public static final class mipmap {

		public static final int mipmap_0x01 = 0x7f0a0001;

		public static final int mipmap_0x02 = 0x7f0a0002;

		public static final int mipmap_0x03 = 0x7f0a0003;

		public static final int mipmap_0x04 = 0x7f0a0004;

		public static final int mipmap_0x05 = 0x7f0a0005;

		public static final int mipmap_0x06 = 0x7f0a0006;

		public static final int mipmap_0x07 = 0x7f0a0007;

		public static final int mipmap_0x08 = 0x7f0a0008;

		public static final int mipmap_0x09 = 0x7f0a0009;

		public static final int mipmap_0x0a = 0x7f0a000a;

		public static final int mipmap_0x0b = 0x7f0a000b;

		public static final int mipmap_0x0c = 0x7f0a000c;

		public static final int mipmap_0x1a = 0x7f0a001a;

        private mipmap() {
		}
	}

	public static final class string {

		public static final int string_0x27 = 0x7f0b0027;

        private string() {
		}
	}

	public static final class style {

		public static final int style_0x05 = 0x7f0c0005;

		public static final int style_0xa2 = 0x7f0c00a2;

		public static final int style_0xa3 = 0x7f0c00a3;

        private style() {
		}
	}

	public static final class styleable {

		public static final int attrs_0x45_android_0x13f = 0;

		public static final int attrs_0x45_android_0x140 = 1;

		public static final int attrs_0x45_attr_0x45 = 2;

		public static final int attrs_0x45_attr_0x46 = 3;

		public static final int attrs_0x45_attr_0x47 = 4;

		public static final int attrs_0x45_attr_0x48 = 5;

		public static final int attrs_0x45_attr_0x49 = 6;

		public static final int attrs_0x45_attr_0x4a = 7;

		public static final int attrs_0x45_attr_0x4b = 8;

		public static final int attrs_0x45_attr_0x4c = 9;

		public static final int attrs_0x45_attr_0x6b = 10;

		public static final int attrs_0x45_attr_0x6c = 11;

		public static final int attrs_0x45_attr_0x6d = 12;

		public static final int attrs_0x45_attr_0x6e = 13;

		public static final int attrs_0x45_attr_0x6f = 14;

		public static final int attrs_0x9f_attr_0x9f = 0;

		public static final int attrs_0x9f_attr_0xb4 = 1;

		public static final int attrs_0x9f_attr_0xd6 = 2;

		public static final int attrs_0x9f_attr_0xd7 = 3;

		public static final int attrs_0x9f_attr_0x136 = 4;

		public static final int attrs_0x9f_attr_0x139 = 5;

		public static final int attrs_0x9f_attr_0x158 = 6;

		public static final int attrs_0x9f_attr_0x159 = 7;

		public static final int[] attrs_0x45 = new int[] {
			0x0101013f, 0x01010140, 0x7f020045, 0x7f020046, 
			0x7f020047, 0x7f020048, 0x7f020049, 0x7f02004a, 
			0x7f02004b, 0x7f02004c, 0x7f02006b, 0x7f02006c, 
			0x7f02006d, 0x7f02006e, 0x7f02006f};

		public static final int[] attrs_0x9f = new int[] {
			0x7f02009f, 0x7f0200b4, 0x7f0200d6, 0x7f0200d7, 
			0x7f020136, 0x7f020139, 0x7f020158, 0x7f020159};

        private styleable() {
		}
	}

	public static final class xml {

		public static final int xml_0x00 = 0x7f0e0000;

		public static final int xml_0x02 = 0x7f0e0002;

        private xml() {
		}
	}
}
