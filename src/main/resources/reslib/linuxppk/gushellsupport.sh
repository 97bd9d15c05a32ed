#!/bin/sh
# Shell support of the Linux file service. UnixShellInterface runs
#   sh gushellsupport.sh FUNCTION ARGS...
# and reads what the function prints; a function that fails exits non-zero.
# Permission bits are printed as decimal numbers.

getFileAttributes()
{
	mode=$(stat -c %a "$1") && echo $((0$mode))
}

getFileOwner()
{
	stat -c %U "$1"
}

getFileOwnerGroup()
{
	stat -c %G "$1"
}

getSystemUMask()
{
	echo $(($(umask)))
}

# MODE: three octal digits, as for chmod
setFileAttributes()
{
	chmod "$2" "$1"
}

# STAMP: yyMMddHHmm, as for touch -t
setFileModified()
{
	touch -m -t "$2" "$1"
}

setFileOwner()
{
	chown "$2" "$1"
}

setFileOwnerGroup()
{
	chown ":$2" "$1"
}

# Linux keeps no creation time: CREATED ($2) is not set
setFileTimes()
{
	touch -m -t "$3" "$1" && touch -a -t "$4" "$1"
}

"$@"
