// Stand-in for the host runtime's node data, handed to each element it creates.
package io.dcloud.uniapp.interfaces

interface INodeData
